/*
 * Binds the registration-request JSON parser base to a fixed parser name, using a
 * DefaultParserFactory unless the caller passes its own factory.
 */
package com.amazon.identity.auth.device;

public class RegisterDeviceResponseParser extends JsonResponseParser<RegistrationRequest> {
    public RegisterDeviceResponseParser() {
        super(
            "com.amazon.identity.kcpsdk.auth.RegisterDeviceResponseJsonParser", 
            new DefaultParserFactory()
        );
    }

    public RegisterDeviceResponseParser(ParserFactory parserFactory) {
        super(
            "com.amazon.identity.kcpsdk.auth.RegisterDeviceResponseJsonParser", 
            parserFactory
        );
    }
}
