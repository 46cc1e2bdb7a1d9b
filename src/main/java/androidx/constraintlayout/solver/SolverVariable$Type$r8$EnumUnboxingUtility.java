/*
 * Maps small integer codes, numbered from 1 with 0 kept for null, to the names, messages, numbers,
 * bit masks and flag characters that callers look up by code. Each code group has a public cached
 * array of all its codes, which a synchronized $$values$$method fills on first use. The matching
 * $s$values method hands out a fresh copy of that array, so a caller that changes its copy leaves
 * the cache untouched. Most lookup methods compare the argument with each code in turn and end in
 * throw null, a NullPointerException, when nothing matches, including code 0. A few helpers
 * combine lookups: feature bit masks, parsing flags from characters, reverse lookup from text, and
 * building an Android Signature from stored certificate text.
 */
package androidx.constraintlayout.solver;

import android.content.pm.Signature;

import com.google.firebase.crashlytics.internal.settings.model.AppSettingsData;

import java.util.Locale;
import java.util.Objects;

/**
 * Every member is static, and the cached code arrays are the only mutable state. Within this class
 * each write to those arrays happens inside a static synchronized method, so all of those methods
 * share the class object as their lock.
 */
public class SolverVariable$Type$r8$EnumUnboxingUtility {
    /**
     * Cache of the 22 account-error codes. It is null until its $$values$$method first runs, then
     * holds 1 through 22 for the rest of the process, like every array field in this list.
     */
    public static int[] $$values$$field$com$amazon$identity$auth$device$api$MAPError$AccountError$AccountErrorEnum;
    /**
     * Cache of the three registration-status codes; fromValue walks a copy of it to reverse-map
     * status text.
     */
    public static int[] $$values$$field$com$amazon$identity$auth$accounts$AmazonAccountManager$AccountRegistrationStatus;
    /**
     * Cache of the two policy codes; this class only exposes it through its $s$values copy and has
     * no per-code lookup for it.
     */
    public static int[] $$values$$field$com$amazon$identity$auth$device$api$AccountStatusPolicy$Policy;
    /**
     * Cache of the three actor-error codes, matching the three entries in each actor lookup table.
     */
    public static int[] $$values$$field$com$amazon$identity$auth$device$api$MAPError$ActorError$ActorErrorEnum;
    /**
     * Cache of the eight attribute-error codes, matching the eight entries in each attribute
     * lookup table.
     */
    public static int[] $$values$$field$com$amazon$identity$auth$device$api$MAPError$AttributeError$AttributeErrorEnum;
    /**
     * Cache of the three byte-buffer-type codes; its $s$values accessor appears after the
     * synchronized fillers.
     */
    public static int[] $$values$$field$org$codehaus$jackson$util$BufferRecycler$ByteBufferType;
    /**
     * Cache of the four char-buffer-type codes, which line up with the four sizes returned by
     * getsize for that group.
     */
    public static int[] $$values$$field$org$codehaus$jackson$util$BufferRecycler$CharBufferType;
    /**
     * Cache of the 14 common-error codes, matching the 14 entries in each common-error lookup
     * table.
     */
    public static int[] $$values$$field$com$amazon$identity$auth$device$api$MAPError$CommonError$CommonErrorEnum;
    /**
     * Cache of the five FIDO authenticator error codes, matching the five entries in each of that
     * group's tables.
     */
    public static int[] $$values$$field$com$amazon$identity$auth$device$api$MAPError$FidoAuthenticatorError$FidoAuthenticatorErrorEnum;
    /**
     * Cache of the three identity-provider codes, which line up with the three texts in getmValue
     * for that group.
     */
    public static int[] $$values$$field$com$amazon$identity$auth$device$api$FederatedAuthConfig$IdentityProvider;
    /**
     * Cache of the four factory-feature codes; enabledIn maps them to bit positions 0 to 3.
     */
    public static int[] $$values$$field$com$fasterxml$jackson$core$JsonFactory$Feature;
    /**
     * Cache of the ten parser-feature codes; collectDefaults walks them, and get_defaultState must
     * have an entry for each.
     */
    public static int[] $$values$$field$org$codehaus$jackson$JsonParser$Feature;
    /**
     * Cache of the seven pattern-flag codes that parseFlags scans for every input character.
     */
    public static int[] $$values$$field$com$jayway$jsonpath$internal$filter$PatternFlag;
    /**
     * Cache of the three token-error codes, matching the three entries in each token lookup table.
     */
    public static int[] $$values$$field$com$amazon$identity$auth$device$api$MAPError$TokenError$TokenErrorEnum;
    /**
     * Cache of the 13 trusted-certificate codes, matching the 13 names and the 13 certificate
     * strings.
     */
    public static int[] $$values$$field$com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate;

    // Unboxed enum constants are stored as ordinal + 1; 0 stands for null.
    public static int[] $enumboxing$values(int count) {
        // Builds the full code list for a group of size count, for example count 3 gives {1, 2,
        // 3}. A count of 0 gives an empty array, and a negative count throws
        // NegativeArraySizeException from the allocation.
        int[] values = new int[count];
        for (int index = 0; index < count; index++) {
            // Offset by one so that no filled slot holds 0, the value that zeroCheck rejects.
            values[index] = index + 1;
        }
        return values;
    }

    /**
     * Guard used by the comparison helpers. Code 0 is rejected by throw null, which raises
     * NullPointerException, so a null code fails the way a method call on a null reference would.
     */
    public static void $enumboxing$zeroCheck(int value) {
        if (value == 0) {
            throw null;
        }
    }

    /**
     * Only the left operand is checked, so equals(0, 3) throws while equals(3, 0) just returns
     * false. The MAPError and value lookups pass the caller's code on the left, so code 0 fails at
     * their first test.
     */
    public static boolean $enumboxing$equals(int value, int other) {
        $enumboxing$zeroCheck(value);
        return value == other;
    }

    /**
     * Orders two codes by their numbers, which follow declaration position; both sides are
     * zero-checked, so a 0 on either side throws.
     */
    public static int $enumboxing$compareTo(int value, int other) {
        $enumboxing$zeroCheck(value);
        $enumboxing$zeroCheck(other);
        // The difference of two codes equals the difference of their positions, for example
        // compareTo(2, 5) gives -3. For codes within a group's small range the subtraction stays
        // small.
        return value - other;
    }

    /**
     * Position of a code within its group, starting at 0: code 1 gives 0 and code 4 gives 3. The
     * feature mask methods shift 1 left by this value.
     */
    public static int $enumboxing$ordinal(int value) {
        $enumboxing$zeroCheck(value);
        return value - 1;
    }

    /**
     * Returns a copy of the 22 cached account-error codes. Cloning keeps a caller's changes out of
     * the shared cache, at the cost of a new array on each call.
     */
    public static int[] com$amazon$identity$auth$device$api$MAPError$AccountError$AccountErrorEnum$s$values() {
        return $$values$$method$com$amazon$identity$auth$device$api$MAPError$AccountError$AccountErrorEnum().clone();
    }

    /**
     * Numeric error code for an account-error code: code n returns 99 + n, so 1 gives 100 and 22
     * gives 121. The hundreds digit separates the groups: accounts 100, tokens 200, attributes
     * 300, common 400, actors 500, FIDO authenticator 600.
     */
    public static int getmErrorCode$$com$amazon$identity$auth$device$api$MAPError$AccountError$AccountErrorEnum(int i) {
        // Every test goes through $enumboxing$equals, so a 0 argument throws NullPointerException
        // at this first check instead of running down the chain.
        if ($enumboxing$equals(i, 1)) {
            return 100;
        }
        if ($enumboxing$equals(i, 2)) {
            return 101;
        }
        if ($enumboxing$equals(i, 3)) {
            return 102;
        }
        if ($enumboxing$equals(i, 4)) {
            return 103;
        }
        if ($enumboxing$equals(i, 5)) {
            return 104;
        }
        if ($enumboxing$equals(i, 6)) {
            return 105;
        }
        if ($enumboxing$equals(i, 7)) {
            return 106;
        }
        if ($enumboxing$equals(i, 8)) {
            return 107;
        }
        if ($enumboxing$equals(i, 9)) {
            return 108;
        }
        if ($enumboxing$equals(i, 10)) {
            return 109;
        }
        if ($enumboxing$equals(i, 11)) {
            return 110;
        }
        if ($enumboxing$equals(i, 12)) {
            return 111;
        }
        if ($enumboxing$equals(i, 13)) {
            return 112;
        }
        if ($enumboxing$equals(i, 14)) {
            return 113;
        }
        if ($enumboxing$equals(i, 15)) {
            return 114;
        }
        if ($enumboxing$equals(i, 16)) {
            return 115;
        }
        if ($enumboxing$equals(i, 17)) {
            return 116;
        }
        if ($enumboxing$equals(i, 18)) {
            return 117;
        }
        if ($enumboxing$equals(i, 19)) {
            return 118;
        }
        if ($enumboxing$equals(i, 20)) {
            return 119;
        }
        if ($enumboxing$equals(i, 21)) {
            return 120;
        }
        if ($enumboxing$equals(i, 22)) {
            return 121;
        }
        // Any other nonzero code, such as 23, falls through to here and also ends in
        // NullPointerException.
        throw null;
    }

    /**
     * Message text for an account-error code, using the same 1 to 22 numbering as the code and
     * type tables. Code 5, for example, pairs this method's registration-failure message with
     * error code 104 and type RegisterFailed.
     */
    public static String getmErrorMessage$$com$amazon$identity$auth$device$api$MAPError$AccountError$AccountErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "Customer account does not exist";
        }
        if ($enumboxing$equals(i, 2)) {
            return "Authentication via a 3P identity provider is required";
        }
        if ($enumboxing$equals(i, 3)) {
            return "The delegatee account is already deregistered on this device";
        }
        if ($enumboxing$equals(i, 4)) {
            return "Account has already been registered on this device";
        }
        if ($enumboxing$equals(i, 5)) {
            return "An error occurred during registration";
        }
        if ($enumboxing$equals(i, 6)) {
            return "Given account has already been deregistered";
        }
        if ($enumboxing$equals(i, 7)) {
            return "An error occurred during deregistration";
        }
        if ($enumboxing$equals(i, 8)) {
            return "Failed to replace accounts on device";
        }
        if ($enumboxing$equals(i, 9)) {
            return "An error occurred during authentication";
        }
        if ($enumboxing$equals(i, 10)) {
            return "Device already deregistered";
        }
        if ($enumboxing$equals(i, 11)) {
            return "Cannot duplicate the device name";
        }
        if ($enumboxing$equals(i, 12)) {
            return "Authentication was challenged";
        }
        if ($enumboxing$equals(i, 13)) {
            return "Missing the device secret";
        }
        if ($enumboxing$equals(i, 14)) {
            return "This account has been corrupted";
        }
        if ($enumboxing$equals(i, 15)) {
            return "Could not find a package to register the device type";
        }
        if ($enumboxing$equals(i, 16)) {
            return "Cannot upgrade a legacy child device type to a different device type. Deregistering the device to clean up the bad state.";
        }
        if ($enumboxing$equals(i, 17)) {
            return "Device already registered";
        }
        if ($enumboxing$equals(i, 18)) {
            return "Challenge exception is missing";
        }
        if ($enumboxing$equals(i, 19)) {
            return "Attempting to use an unsupported protocol";
        }
        if ($enumboxing$equals(i, 20)) {
            return "Attempting to use an invalid HTTP method";
        }
        if ($enumboxing$equals(i, 21)) {
            return "An error occurred while setting the credentials";
        }
        if ($enumboxing$equals(i, 22)) {
            return "Null/Invalid encryption key or key identifier received.";
        }
        // Reached only for nonzero codes above 22 or negative codes, since 0 already threw at the
        // first comparison.
        throw null;
    }

    /**
     * Short type identifier for an account-error code. The three account tables and the count 22
     * given to $enumboxing$values must stay in step; adding an entry to one without the others
     * leaves that code throwing in the rest.
     */
    public static String getmErrorType$$com$amazon$identity$auth$device$api$MAPError$AccountError$AccountErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "CustomerNotFound";
        }
        if ($enumboxing$equals(i, 2)) {
            return "Requires3PAuthentication";
        }
        if ($enumboxing$equals(i, 3)) {
            return "DelegateeAccountAlreadyDeregistered";
        }
        if ($enumboxing$equals(i, 4)) {
            return "AccountAlreadyRegistered";
        }
        if ($enumboxing$equals(i, 5)) {
            return "RegisterFailed";
        }
        if ($enumboxing$equals(i, 6)) {
            return "AccountAlreadyDeregistered";
        }
        if ($enumboxing$equals(i, 7)) {
            return "DeregisterFailed";
        }
        if ($enumboxing$equals(i, 8)) {
            return "ReplaceAccounts";
        }
        if ($enumboxing$equals(i, 9)) {
            return "AuthenticationFailed";
        }
        if ($enumboxing$equals(i, 10)) {
            return "DeviceAlreadyDeregistered";
        }
        if ($enumboxing$equals(i, 11)) {
            return "DuplicateDeviceName";
        }
        if ($enumboxing$equals(i, 12)) {
            return "AuthenticationChallenged";
        }
        if ($enumboxing$equals(i, 13)) {
            return "MissingDeviceSecret";
        }
        if ($enumboxing$equals(i, 14)) {
            return "CorruptedAccount";
        }
        if ($enumboxing$equals(i, 15)) {
            return "MissingPackage";
        }
        if ($enumboxing$equals(i, 16)) {
            return "DeviceTypeUpgradeFailed";
        }
        if ($enumboxing$equals(i, 17)) {
            return "DeviceAlreadyRegistered";
        }
        if ($enumboxing$equals(i, 18)) {
            return "MissingChallengeException";
        }
        if ($enumboxing$equals(i, 19)) {
            return "UnsupportedProtocol";
        }
        if ($enumboxing$equals(i, 20)) {
            return "InvalidHTTPMethod";
        }
        if ($enumboxing$equals(i, 21)) {
            return "SettingCredentialsFailed";
        }
        if ($enumboxing$equals(i, 22)) {
            return "AccountEncryptionKeyNotFound";
        }
        throw null;
    }

    /**
     * Copy of the two policy codes, {1, 2}; no per-code table for this group exists in this class.
     */
    public static int[] com$amazon$identity$auth$device$api$AccountStatusPolicy$Policy$s$values() {
        return $$values$$method$com$amazon$identity$auth$device$api$AccountStatusPolicy$Policy().clone();
    }

    /**
     * Copy of the three actor-error codes, {1, 2, 3}.
     */
    public static int[] com$amazon$identity$auth$device$api$MAPError$ActorError$ActorErrorEnum$s$values() {
        return $$values$$method$com$amazon$identity$auth$device$api$MAPError$ActorError$ActorErrorEnum().clone();
    }

    /**
     * Actor codes 1 to 3 give 500 to 502, that is 499 + n. A 0 throws at the first comparison, and
     * anything above 3 reaches throw null.
     */
    public static int getmErrorCode$$com$amazon$identity$auth$device$api$MAPError$ActorError$ActorErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return 500;
        }
        if ($enumboxing$equals(i, 2)) {
            return 501;
        }
        if ($enumboxing$equals(i, 3)) {
            return 502;
        }
        throw null;
    }

    /**
     * Message text for an actor-error code; code 1 pairs with error code 500 and type
     * ActorNotAssociated.
     */
    public static String getmErrorMessage$$com$amazon$identity$auth$device$api$MAPError$ActorError$ActorErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "The actor is no longer associated with the account";
        }
        if ($enumboxing$equals(i, 2)) {
            return "Failed to sign up a actor for the account.";
        }
        if ($enumboxing$equals(i, 3)) {
            return "Failed to enroll the actor for your program.";
        }
        throw null;
    }

    /**
     * Type identifier for an actor-error code, numbered like the actor code and message tables.
     */
    public static String getmErrorType$$com$amazon$identity$auth$device$api$MAPError$ActorError$ActorErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "ActorNotAssociated";
        }
        if ($enumboxing$equals(i, 2)) {
            return "ActorSignupFailed";
        }
        if ($enumboxing$equals(i, 3)) {
            return "ActorEnrollmentFailed";
        }
        throw null;
    }

    /**
     * Copy of the eight attribute-error codes, {1 .. 8}.
     */
    public static int[] com$amazon$identity$auth$device$api$MAPError$AttributeError$AttributeErrorEnum$s$values() {
        return $$values$$method$com$amazon$identity$auth$device$api$MAPError$AttributeError$AttributeErrorEnum().clone();
    }

    /**
     * Attribute codes 1 to 8 give 300 to 307, that is 299 + n. For example, code 4 gives 303,
     * matching type CannotDetermineOverrideDeviceType.
     */
    public static int getmErrorCode$$com$amazon$identity$auth$device$api$MAPError$AttributeError$AttributeErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return 300;
        }
        if ($enumboxing$equals(i, 2)) {
            return 301;
        }
        if ($enumboxing$equals(i, 3)) {
            return 302;
        }
        if ($enumboxing$equals(i, 4)) {
            return 303;
        }
        if ($enumboxing$equals(i, 5)) {
            return 304;
        }
        if ($enumboxing$equals(i, 6)) {
            return 305;
        }
        if ($enumboxing$equals(i, 7)) {
            return 306;
        }
        if ($enumboxing$equals(i, 8)) {
            return 307;
        }
        // Codes outside 1 to 8 fail here, and 0 fails earlier at the first zero-checked
        // comparison.
        throw null;
    }

    /**
     * Message text for an attribute-error code; code 3 gives the key-lookup message and pairs with
     * error code 302 and type KeyNotFound.
     */
    public static String getmErrorMessage$$com$amazon$identity$auth$device$api$MAPError$AttributeError$AttributeErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "An error occurred while setting the attribute";
        }
        if ($enumboxing$equals(i, 2)) {
            return "An error occurred while getting the attribute";
        }
        if ($enumboxing$equals(i, 3)) {
            return "Could not find key";
        }
        if ($enumboxing$equals(i, 4)) {
            return "Cannot determine the override device type";
        }
        if ($enumboxing$equals(i, 5)) {
            return "The package doesn't have an overridden child device type to rename child device.";
        }
        if ($enumboxing$equals(i, 6)) {
            return "The package is running on a first party device, so the child device type cannot be overridden";
        }
        if ($enumboxing$equals(i, 7)) {
            return "This is not a child device type";
        }
        if ($enumboxing$equals(i, 8)) {
            return "Package cannot be found or trusted to rename child device";
        }
        throw null;
    }

    /**
     * Type identifier for an attribute-error code, numbered like the two attribute tables above.
     */
    public static String getmErrorType$$com$amazon$identity$auth$device$api$MAPError$AttributeError$AttributeErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "SetAttributeFailed";
        }
        if ($enumboxing$equals(i, 2)) {
            return "GetAttributeFailed";
        }
        if ($enumboxing$equals(i, 3)) {
            return "KeyNotFound";
        }
        if ($enumboxing$equals(i, 4)) {
            return "CannotDetermineOverrideDeviceType";
        }
        if ($enumboxing$equals(i, 5)) {
            return "NoOverriddenChildDeviceType";
        }
        if ($enumboxing$equals(i, 6)) {
            return "PackageRunningOnFirstPartyDevice";
        }
        if ($enumboxing$equals(i, 7)) {
            return "NotAChildDeviceType";
        }
        if ($enumboxing$equals(i, 8)) {
            return "UnrecognizedPackageName";
        }
        throw null;
    }

    /**
     * Copy of the four char-buffer-type codes; getsize gives the size for each.
     */
    public static int[] org$codehaus$jackson$util$BufferRecycler$CharBufferType$s$values() {
        return $$values$$method$org$codehaus$jackson$util$BufferRecycler$CharBufferType().clone();
    }

    /**
     * Copy of the 14 common-error codes, {1 .. 14}.
     */
    public static int[] com$amazon$identity$auth$device$api$MAPError$CommonError$CommonErrorEnum$s$values() {
        return $$values$$method$com$amazon$identity$auth$device$api$MAPError$CommonError$CommonErrorEnum().clone();
    }

    /**
     * Common codes 1 to 14 give 400 to 413, that is 399 + n. For example, code 2 gives 401, paired
     * with type NetworkError and the network message.
     */
    public static int getmErrorCode$$com$amazon$identity$auth$device$api$MAPError$CommonError$CommonErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return 400;
        }
        if ($enumboxing$equals(i, 2)) {
            return 401;
        }
        if ($enumboxing$equals(i, 3)) {
            return 402;
        }
        if ($enumboxing$equals(i, 4)) {
            return 403;
        }
        if ($enumboxing$equals(i, 5)) {
            return 404;
        }
        if ($enumboxing$equals(i, 6)) {
            return 405;
        }
        if ($enumboxing$equals(i, 7)) {
            return 406;
        }
        if ($enumboxing$equals(i, 8)) {
            return 407;
        }
        if ($enumboxing$equals(i, 9)) {
            return 408;
        }
        if ($enumboxing$equals(i, 10)) {
            return 409;
        }
        if ($enumboxing$equals(i, 11)) {
            return 410;
        }
        if ($enumboxing$equals(i, 12)) {
            return 411;
        }
        if ($enumboxing$equals(i, 13)) {
            return 412;
        }
        if ($enumboxing$equals(i, 14)) {
            return 413;
        }
        // A 0 argument never gets here because the first comparison zero-checks it; other codes
        // past 14 throw here.
        throw null;
    }

    /**
     * Message text for a common-error code; code 11 mentions the corrupted MAP database and pairs
     * with 410 and CorruptedDatabase.
     */
    public static String getmErrorMessage$$com$amazon$identity$auth$device$api$MAPError$CommonError$CommonErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "The feature has not been implemented yet";
        }
        if ($enumboxing$equals(i, 2)) {
            return "A network error occurred";
        }
        if ($enumboxing$equals(i, 3)) {
            return "The UI could not be found";
        }
        if ($enumboxing$equals(i, 4)) {
            return "The service is temporarily unavailable";
        }
        if ($enumboxing$equals(i, 5)) {
            return "An internal error occurred";
        }
        if ($enumboxing$equals(i, 6)) {
            return "The operation was cancelled before completing";
        }
        if ($enumboxing$equals(i, 7)) {
            return "The request was invalid";
        }
        if ($enumboxing$equals(i, 8)) {
            return "An error occurred while parsing the server response";
        }
        if ($enumboxing$equals(i, 9)) {
            return "An invalid response was received from the server";
        }
        if ($enumboxing$equals(i, 10)) {
            return "An error occurred due to a backwards incompatibility issue";
        }
        if ($enumboxing$equals(i, 11)) {
            return "The MAP database is corrupted";
        }
        if ($enumboxing$equals(i, 12)) {
            return "Attempted to perform an operation that is not supported";
        }
        if ($enumboxing$equals(i, 13)) {
            return "An error occurred on the server side";
        }
        if ($enumboxing$equals(i, 14)) {
            return "Something went wrong communicating with imp apk. Usually due to IPC command not being recognized";
        }
        throw null;
    }

    /**
     * Type identifier for a common-error code, numbered like the common code and message tables.
     */
    public static String getmErrorType$$com$amazon$identity$auth$device$api$MAPError$CommonError$CommonErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "FeatureNotImplemented";
        }
        if ($enumboxing$equals(i, 2)) {
            return "NetworkError";
        }
        if ($enumboxing$equals(i, 3)) {
            return "UINotFound";
        }
        if ($enumboxing$equals(i, 4)) {
            return "ServiceUnavailable";
        }
        if ($enumboxing$equals(i, 5)) {
            return "InternalError";
        }
        if ($enumboxing$equals(i, 6)) {
            return "OperationCancelled";
        }
        if ($enumboxing$equals(i, 7)) {
            return "BadRequest";
        }
        if ($enumboxing$equals(i, 8)) {
            return "ParseError";
        }
        if ($enumboxing$equals(i, 9)) {
            return "InvalidResponse";
        }
        if ($enumboxing$equals(i, 10)) {
            return "BackwardsIncompatibility";
        }
        if ($enumboxing$equals(i, 11)) {
            return "CorruptedDatabase";
        }
        if ($enumboxing$equals(i, 12)) {
            return "UnsupportedOperation";
        }
        if ($enumboxing$equals(i, 13)) {
            return "ServerError";
        }
        if ($enumboxing$equals(i, 14)) {
            return "UnknownIPCError";
        }
        throw null;
    }

    /**
     * Picks a delivery code from whether a value is present: null gives 1, and any non-null string
     * gives 4 regardless of its content. getid returns these same numbers, so getid of this result
     * is 1 or 4.
     */
    public static int com$google$firebase$crashlytics$internal$common$DeliveryMechanism$s$determineFrom(String value) {
        return value == null ? 1 : 4;
    }

    /**
     * Copy of the five FIDO authenticator error codes, {1 .. 5}.
     */
    public static int[] com$amazon$identity$auth$device$api$MAPError$FidoAuthenticatorError$FidoAuthenticatorErrorEnum$s$values() {
        return $$values$$method$com$amazon$identity$auth$device$api$MAPError$FidoAuthenticatorError$FidoAuthenticatorErrorEnum()
                .clone();
    }

    /**
     * FIDO authenticator codes 1 to 5 give 600 to 604, that is 599 + n. For example, code 3 gives
     * 602, paired with type RequestTimedOut.
     */
    public static int getmErrorCode$$com$amazon$identity$auth$device$api$MAPError$FidoAuthenticatorError$FidoAuthenticatorErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return 600;
        }
        if ($enumboxing$equals(i, 2)) {
            return 601;
        }
        if ($enumboxing$equals(i, 3)) {
            return 602;
        }
        if ($enumboxing$equals(i, 4)) {
            return 603;
        }
        if ($enumboxing$equals(i, 5)) {
            return 604;
        }
        throw null;
    }

    /**
     * Message text for a FIDO authenticator error code, numbered like the code and type tables of
     * the same group.
     */
    public static String getmErrorMessage$$com$amazon$identity$auth$device$api$MAPError$FidoAuthenticatorError$FidoAuthenticatorErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "The request cannot be validated. Check that the relying party domain is correct and that it has the associated assetlink.";
        }
        if ($enumboxing$equals(i, 2)) {
            return "The user cancelled the authenticator screen, or a credential id was used that does not exist on the device.";
        }
        if ($enumboxing$equals(i, 3)) {
            return "The user did not complete the PIN/Biometric prompt before the timeout time elapsed.";
        }
        if ($enumboxing$equals(i, 4)) {
            return "The user does not have a PIN or Biometric set for their lock screen.";
        }
        if ($enumboxing$equals(i, 5)) {
            return "An error occurred while creating the authenticator credential. This could be due to calling the API multiple times before waiting for the user to complete the first prompt to create a credential.";
        }
        throw null;
    }

    /**
     * Type identifier for a FIDO authenticator error code; code 5 gives CredentialCreationFailed,
     * paired with 604.
     */
    public static String getmErrorType$$com$amazon$identity$auth$device$api$MAPError$FidoAuthenticatorError$FidoAuthenticatorErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "CannotValidateRequest";
        }
        if ($enumboxing$equals(i, 2)) {
            return "CannotBeAuthenticated";
        }
        if ($enumboxing$equals(i, 3)) {
            return "RequestTimedOut";
        }
        if ($enumboxing$equals(i, 4)) {
            return "LockScreenNotSecure";
        }
        if ($enumboxing$equals(i, 5)) {
            return "CredentialCreationFailed";
        }
        throw null;
    }

    /**
     * Copy of the three identity-provider codes; getmValue for that group gives each one's text.
     */
    public static int[] com$amazon$identity$auth$device$api$FederatedAuthConfig$IdentityProvider$s$values() {
        return $$values$$method$com$amazon$identity$auth$device$api$FederatedAuthConfig$IdentityProvider().clone();
    }

    /**
     * Copy of the four factory-feature codes, {1, 2, 3, 4}.
     */
    public static int[] com$fasterxml$jackson$core$JsonFactory$Feature$s$values() {
        return $$values$$method$com$fasterxml$jackson$core$JsonFactory$Feature().clone();
    }

    /**
     * Tests whether a feature's bit is set in a flag word, where the bit is 1 shifted left by the
     * feature's position. Feature code 3 has position 2 and mask 4: flags 5 (binary 101) give 4
     * and so true, while flags 3 give 0 and so false. Code 0 throws through $enumboxing$ordinal.
     */
    public static boolean com$fasterxml$jackson$core$JsonFactory$Feature$v$enabledIn(int feature, int flags) {
        return (flags & (1 << $enumboxing$ordinal(feature))) != 0;
    }

    /**
     * Builds the default flag word for the ten parser features by ORing the mask of each feature
     * whose default state is on. With the get_defaultState table, codes 1, 9 and 10 are on, giving
     * masks 1, 256 and 512, so the result is 769.
     */
    public static int org$codehaus$jackson$JsonParser$Feature$s$collectDefaults() {
        int mask = 0;
        // Walks codes 1 to 10 in order. OR does not depend on order, so the result is the same
        // whatever order the codes come in.
        for (int feature : org$codehaus$jackson$JsonParser$Feature$s$values()) {
            // Any code without an entry in get_defaultState would throw here, so that table must
            // cover every code the values cache holds.
            if (get_defaultState$$org$codehaus$jackson$JsonParser$Feature(feature)) {
                mask |= org$codehaus$jackson$JsonParser$Feature$v$getMask(feature);
            }
        }
        return mask;
    }

    /**
     * Copy of the ten parser-feature codes, {1 .. 10}.
     */
    public static int[] org$codehaus$jackson$JsonParser$Feature$s$values() {
        return $$values$$method$org$codehaus$jackson$JsonParser$Feature().clone();
    }

    /**
     * Mask for one parser feature: code 1 gives 1, code 9 gives 256 and code 10 gives 512. With
     * ten features the highest bit used is bit 9, well inside an int.
     */
    public static int org$codehaus$jackson$JsonParser$Feature$v$getMask(int feature) {
        return 1 << $enumboxing$ordinal(feature);
    }

    /**
     * Copy of the seven pattern-flag codes, {1 .. 7}.
     */
    public static int[] com$jayway$jsonpath$internal$filter$PatternFlag$s$values() {
        return $$values$$method$com$jayway$jsonpath$internal$filter$PatternFlag().clone();
    }

    /**
     * Turns an array of flag characters into one int by ORing the value of each recognised
     * character. For {'i', 'm'}, 'i' matches code 2 (value 2) and 'm' matches code 4 (value 8),
     * giving 10. Unknown characters add 0, repeats change nothing because OR is idempotent, an
     * empty array gives 0, and a null array throws NullPointerException in the loop. Matching is
     * case-sensitive, so 'u' and 'U' give different values.
     */
    public static int com$jayway$jsonpath$internal$filter$PatternFlag$s$parseFlags(char[] flagChars) {
        int flags = 0;
        for (char flagChar : flagChars) {
            // A fresh copy of the seven codes is taken for each character and scanned from code 1
            // upward.
            int[] patternFlags = com$jayway$jsonpath$internal$filter$PatternFlag$s$values();
            int length = patternFlags.length;
            int index = 0;
            int code;
            // Linear search; the seven flag characters are distinct, so at most one code can match
            // and the first match ends the search.
            while (true) {
                // Ran past the last code without a match: use 0 so the unrecognised character
                // leaves the result unchanged.
                if (index >= length) {
                    code = 0;
                    break;
                }
                int patternFlag = patternFlags[index];
                // Compares the code's flag character with the input character exactly, with no
                // case folding.
                if (getflag$$com$jayway$jsonpath$internal$filter$PatternFlag(patternFlag) == flagChar) {
                    code = getcode$$com$jayway$jsonpath$internal$filter$PatternFlag(patternFlag);
                    break;
                }
                index++;
            }
            // Merges this character's value into the running result; the values are distinct
            // powers of two, so earlier flags are never overwritten.
            flags |= code;
        }
        return flags;
    }

    /**
     * Copy of the three token-error codes, {1, 2, 3}.
     */
    public static int[] com$amazon$identity$auth$device$api$MAPError$TokenError$TokenErrorEnum$s$values() {
        return $$values$$method$com$amazon$identity$auth$device$api$MAPError$TokenError$TokenErrorEnum().clone();
    }

    /**
     * Token codes 1 to 3 give 200 to 202, that is 199 + n. For example, code 2 gives 201, paired
     * with type CookieRefreshFailed.
     */
    public static int getmErrorCode$$com$amazon$identity$auth$device$api$MAPError$TokenError$TokenErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return 200;
        }
        if ($enumboxing$equals(i, 2)) {
            return 201;
        }
        if ($enumboxing$equals(i, 3)) {
            return 202;
        }
        throw null;
    }

    /**
     * Message text for a token-error code, numbered like the token code and type tables.
     */
    public static String getmErrorMessage$$com$amazon$identity$auth$device$api$MAPError$TokenError$TokenErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "The expected token could not be found";
        }
        if ($enumboxing$equals(i, 2)) {
            return "Cookie refresh failed";
        }
        if ($enumboxing$equals(i, 3)) {
            return "An error occurred while fetching the token";
        }
        throw null;
    }

    /**
     * Type identifier for a token-error code; code 1 gives MissingToken, paired with 200.
     */
    public static String getmErrorType$$com$amazon$identity$auth$device$api$MAPError$TokenError$TokenErrorEnum(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "MissingToken";
        }
        if ($enumboxing$equals(i, 2)) {
            return "CookieRefreshFailed";
        }
        if ($enumboxing$equals(i, 3)) {
            return "FetchTokenFailed";
        }
        throw null;
    }

    /**
     * Copy of the 13 trusted-certificate codes, {1 .. 13}.
     */
    public static int[] com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate$s$values() {
        return $$values$$method$com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate().clone();
    }

    /**
     * Builds an Android Signature from the stored certificate text for the given code; Signature's
     * String constructor reads text in hexadecimal form. A 0 or unknown code throws
     * NullPointerException from getmCert before any Signature is made.
     */
    public static Signature com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate$v$toSignature(int i) {
        return new Signature(getmCert$$com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate(i));
    }

    /**
     * Fills the shared account-error cache on first use and returns it. As a static synchronized
     * method it locks the class object, so two threads calling at once cannot both see null and
     * build separate arrays, and later calls return the same array. It returns the field itself
     * rather than a copy, so direct callers must not modify the result.
     */
    public static synchronized int[] $$values$$method$com$amazon$identity$auth$device$api$MAPError$AccountError$AccountErrorEnum() {
        // Null means not yet built; once filled the field keeps its array and this branch is
        // skipped on every later call.
        if ($$values$$field$com$amazon$identity$auth$device$api$MAPError$AccountError$AccountErrorEnum == null) {
            $$values$$field$com$amazon$identity$auth$device$api$MAPError$AccountError$AccountErrorEnum = $enumboxing$values(22);
        }
        // Returns the cached array itself; the $s$values accessor is the one that clones it.
        return $$values$$field$com$amazon$identity$auth$device$api$MAPError$AccountError$AccountErrorEnum;
    }

    /**
     * Same lazy fill under the class lock for the registration-status group, with 3 codes matching
     * the three texts in its getmValue.
     */
    public static synchronized int[] $$values$$method$com$amazon$identity$auth$accounts$AmazonAccountManager$AccountRegistrationStatus() {
        if ($$values$$field$com$amazon$identity$auth$accounts$AmazonAccountManager$AccountRegistrationStatus == null) {
            $$values$$field$com$amazon$identity$auth$accounts$AmazonAccountManager$AccountRegistrationStatus = $enumboxing$values(3);
        }
        return $$values$$field$com$amazon$identity$auth$accounts$AmazonAccountManager$AccountRegistrationStatus;
    }

    /**
     * Same lazy fill for the policy group, with 2 codes.
     */
    public static synchronized int[] $$values$$method$com$amazon$identity$auth$device$api$AccountStatusPolicy$Policy() {
        if ($$values$$field$com$amazon$identity$auth$device$api$AccountStatusPolicy$Policy == null) {
            $$values$$field$com$amazon$identity$auth$device$api$AccountStatusPolicy$Policy = $enumboxing$values(2);
        }
        return $$values$$field$com$amazon$identity$auth$device$api$AccountStatusPolicy$Policy;
    }

    /**
     * Same lazy fill for the actor-error group; 3 matches the three entries in each actor table.
     */
    public static synchronized int[] $$values$$method$com$amazon$identity$auth$device$api$MAPError$ActorError$ActorErrorEnum() {
        if ($$values$$field$com$amazon$identity$auth$device$api$MAPError$ActorError$ActorErrorEnum == null) {
            $$values$$field$com$amazon$identity$auth$device$api$MAPError$ActorError$ActorErrorEnum = $enumboxing$values(3);
        }
        return $$values$$field$com$amazon$identity$auth$device$api$MAPError$ActorError$ActorErrorEnum;
    }

    /**
     * Same lazy fill for the attribute-error group; 8 matches the eight entries in each attribute
     * table.
     */
    public static synchronized int[] $$values$$method$com$amazon$identity$auth$device$api$MAPError$AttributeError$AttributeErrorEnum() {
        if ($$values$$field$com$amazon$identity$auth$device$api$MAPError$AttributeError$AttributeErrorEnum == null) {
            $$values$$field$com$amazon$identity$auth$device$api$MAPError$AttributeError$AttributeErrorEnum = $enumboxing$values(8);
        }
        return $$values$$field$com$amazon$identity$auth$device$api$MAPError$AttributeError$AttributeErrorEnum;
    }

    /**
     * Same lazy fill for the byte-buffer-type group, with 3 codes.
     */
    public static synchronized int[] $$values$$method$org$codehaus$jackson$util$BufferRecycler$ByteBufferType() {
        if ($$values$$field$org$codehaus$jackson$util$BufferRecycler$ByteBufferType == null) {
            $$values$$field$org$codehaus$jackson$util$BufferRecycler$ByteBufferType = $enumboxing$values(3);
        }
        return $$values$$field$org$codehaus$jackson$util$BufferRecycler$ByteBufferType;
    }

    /**
     * Same lazy fill for the char-buffer-type group; 4 matches the four sizes in getsize.
     */
    public static synchronized int[] $$values$$method$org$codehaus$jackson$util$BufferRecycler$CharBufferType() {
        if ($$values$$field$org$codehaus$jackson$util$BufferRecycler$CharBufferType == null) {
            $$values$$field$org$codehaus$jackson$util$BufferRecycler$CharBufferType = $enumboxing$values(4);
        }
        return $$values$$field$org$codehaus$jackson$util$BufferRecycler$CharBufferType;
    }

    /**
     * Same lazy fill for the common-error group; 14 matches the 14 entries in each common table.
     */
    public static synchronized int[] $$values$$method$com$amazon$identity$auth$device$api$MAPError$CommonError$CommonErrorEnum() {
        if ($$values$$field$com$amazon$identity$auth$device$api$MAPError$CommonError$CommonErrorEnum == null) {
            $$values$$field$com$amazon$identity$auth$device$api$MAPError$CommonError$CommonErrorEnum = $enumboxing$values(14);
        }
        return $$values$$field$com$amazon$identity$auth$device$api$MAPError$CommonError$CommonErrorEnum;
    }

    /**
     * Same lazy fill for the FIDO authenticator group; 5 matches the five entries in each of its
     * tables.
     */
    public static synchronized int[] $$values$$method$com$amazon$identity$auth$device$api$MAPError$FidoAuthenticatorError$FidoAuthenticatorErrorEnum() {
        if ($$values$$field$com$amazon$identity$auth$device$api$MAPError$FidoAuthenticatorError$FidoAuthenticatorErrorEnum
                == null) {
            $$values$$field$com$amazon$identity$auth$device$api$MAPError$FidoAuthenticatorError$FidoAuthenticatorErrorEnum = $enumboxing$values(5);
        }
        return $$values$$field$com$amazon$identity$auth$device$api$MAPError$FidoAuthenticatorError$FidoAuthenticatorErrorEnum;
    }

    /**
     * Same lazy fill for the identity-provider group; 3 matches the three texts in its getmValue.
     */
    public static synchronized int[] $$values$$method$com$amazon$identity$auth$device$api$FederatedAuthConfig$IdentityProvider() {
        if ($$values$$field$com$amazon$identity$auth$device$api$FederatedAuthConfig$IdentityProvider == null) {
            $$values$$field$com$amazon$identity$auth$device$api$FederatedAuthConfig$IdentityProvider = $enumboxing$values(3);
        }
        return $$values$$field$com$amazon$identity$auth$device$api$FederatedAuthConfig$IdentityProvider;
    }

    /**
     * Same lazy fill for the factory-feature group; 4 codes cover bit positions 0 to 3 and the
     * four defaults.
     */
    public static synchronized int[] $$values$$method$com$fasterxml$jackson$core$JsonFactory$Feature() {
        if ($$values$$field$com$fasterxml$jackson$core$JsonFactory$Feature == null) {
            $$values$$field$com$fasterxml$jackson$core$JsonFactory$Feature = $enumboxing$values(4);
        }
        return $$values$$field$com$fasterxml$jackson$core$JsonFactory$Feature;
    }

    /**
     * Same lazy fill for the parser-feature group; 10 must equal the number of entries in
     * get_defaultState, or collectDefaults throws.
     */
    public static synchronized int[] $$values$$method$org$codehaus$jackson$JsonParser$Feature() {
        if ($$values$$field$org$codehaus$jackson$JsonParser$Feature == null) {
            $$values$$field$org$codehaus$jackson$JsonParser$Feature = $enumboxing$values(10);
        }
        return $$values$$field$org$codehaus$jackson$JsonParser$Feature;
    }

    /**
     * Same lazy fill for the pattern-flag group; 7 matches the seven entries in getflag and
     * getcode, which parseFlags reads for each code.
     */
    public static synchronized int[] $$values$$method$com$jayway$jsonpath$internal$filter$PatternFlag() {
        if ($$values$$field$com$jayway$jsonpath$internal$filter$PatternFlag == null) {
            $$values$$field$com$jayway$jsonpath$internal$filter$PatternFlag = $enumboxing$values(7);
        }
        return $$values$$field$com$jayway$jsonpath$internal$filter$PatternFlag;
    }

    /**
     * Same lazy fill for the token-error group; 3 matches the three entries in each token table.
     */
    public static synchronized int[] $$values$$method$com$amazon$identity$auth$device$api$MAPError$TokenError$TokenErrorEnum() {
        if ($$values$$field$com$amazon$identity$auth$device$api$MAPError$TokenError$TokenErrorEnum == null) {
            $$values$$field$com$amazon$identity$auth$device$api$MAPError$TokenError$TokenErrorEnum = $enumboxing$values(3);
        }
        return $$values$$field$com$amazon$identity$auth$device$api$MAPError$TokenError$TokenErrorEnum;
    }

    /**
     * Same lazy fill for the trusted-certificate group; 13 matches the 13 names and certificate
     * strings.
     */
    public static synchronized int[] $$values$$method$com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate() {
        if ($$values$$field$com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate == null) {
            $$values$$field$com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate = $enumboxing$values(13);
        }
        return $$values$$field$com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate;
    }

    /**
     * Copy of the three byte-buffer-type codes, {1, 2, 3}.
     */
    public static int[] org$codehaus$jackson$util$BufferRecycler$ByteBufferType$s$values() {
        return $$values$$method$org$codehaus$jackson$util$BufferRecycler$ByteBufferType().clone();
    }

    /**
     * Name text for a metric event type code; only 1 and 2 exist. These name lookups compare with
     * == instead of $enumboxing$equals, but 0 still falls through to throw null, so it fails with
     * the same NullPointerException.
     */
    public static String getEnum$name$$com$amazon$client$metrics$common$MetricEventType(int i) {
        if (i == 1) {
            return "AGGREGATING";
        }
        if (i == 2) {
            return "AVERAGING";
        }
        throw null;
    }

    /**
     * Name text for an upload type code, 1 to 3; any other code, including 0, throws
     * NullPointerException.
     */
    public static String getEnum$name$$com$amazon$client$metrics$nexus$EventsUploader$UploadType(int i) {
        if (i == 1) {
            return "SCHEDULED_UPLOAD";
        }
        if (i == 2) {
            return "FORCED_UPLOAD";
        }
        if (i == 3) {
            return "STARTUP_UPLOAD";
        }
        throw null;
    }

    /**
     * The protocol group has a single code, 1, named "HTTPS"; every other value throws.
     */
    public static String getEnum$name$$com$amazon$identity$auth$device$endpoint$TokenRequestHelpers$PROTOCOL(int i) {
        if (i == 1) {
            return "HTTPS";
        }
        throw null;
    }

    public static String com$amazon$identity$auth$device$endpoint$TokenRequestHelpers$PROTOCOL$v$toString(int i) {
        return getEnum$name$$com$amazon$identity$auth$device$endpoint$TokenRequestHelpers$PROTOCOL(i)
                .toLowerCase(Locale.US) + "://";
    }

    /**
     * Name text for a trusted-certificate code, 1 to 13, in the same numbering that getmCert uses
     * for the certificate strings.
     */
    public static String getEnum$name$$com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate(int i) {
        if (i == 1) {
            return "DEBUG_MEDIA_CERT";
        }
        if (i == 2) {
            return "DEBUG_PLATFORM_CERT";
        }
        if (i == 3) {
            return "DEBUG_SHARED_CERT";
        }
        if (i == 4) {
            return "DEBUG_AMAZON_CERT";
        }
        if (i == 5) {
            return "TABLET_RELEASE_MEDIA_CERT";
        }
        if (i == 6) {
            return "TABLET_RELEASE_PLATFORM_CERT";
        }
        if (i == 7) {
            return "TABLET_RELEASE_SHARED_CERT";
        }
        if (i == 8) {
            return "TABLET_RELEASE_AMAZON_CERT";
        }
        if (i == 9) {
            return "DUKE_RELEASE_MEDIA_CERT";
        }
        if (i == 10) {
            return "DUKE_RELEASE_PLATFORM_CERT";
        }
        if (i == 11) {
            return "DUKE_RELEASE_SHARED_CERT";
        }
        if (i == 12) {
            return "DUKE_RELEASE_AMAZON_CERT";
        }
        if (i == 13) {
            return "BETA_CERT";
        }
        throw null;
    }

    /**
     * Delegates to valueOfcom$amazon$identity$platform$weblab$Weblab$Treatment, with the same
     * results and exceptions.
     */
    public static int com$amazon$identity$platform$weblab$Weblab$Treatment$s$valueOf(String name) {
        return valueOfcom$amazon$identity$platform$weblab$Weblab$Treatment(name);
    }

    /**
     * Delegates to valueOfcom$google$android$exoplayer2$util$Logger$Module, with the same results
     * and exceptions.
     */
    public static int com$google$android$exoplayer2$util$Logger$Module$s$valueOf(String name) {
        return valueOfcom$google$android$exoplayer2$util$Logger$Module(name);
    }

    /**
     * Derives a transport state code from two upload-variant settings, where only the value 2
     * counts as enabled. reportUploadVariant 2 with nativeReportUploadVariant 1 gives 2, both 2
     * give 3, and reportUploadVariant 1 gives 1 whatever the native setting. A null data argument
     * throws NullPointerException at the first field read.
     */
    public static int com$google$firebase$crashlytics$internal$common$DataTransportState$s$getState(AppSettingsData data) {
        int reportUploadVariant = data.reportUploadVariant;
        boolean reportsEnabled = reportUploadVariant == 2;
        // Read before the early return even though it is used only when standard reports are on.
        boolean nativeReportsEnabled = data.nativeReportUploadVariant == 2;
        if (!reportsEnabled) {
            return 1;
        }
        // Native reporting is only counted on top of standard reporting, so the state 3 requires
        // both settings to be 2.
        return nativeReportsEnabled ? 3 : 2;
    }

    /**
     * Name text for a parse outcome code, 1 to 5. Code 1 is ParseErrorNoError, so even a
     * successful outcome has a nonzero code.
     */
    public static String getEnum$name$$com$amazon$identity$kcpsdk$common$ParseError(int i) {
        if (i == 1) {
            return "ParseErrorNoError";
        }
        if (i == 2) {
            return "ParseErrorInvalidParameters";
        }
        if (i == 3) {
            return "ParseErrorHttpError";
        }
        if (i == 4) {
            return "ParseErrorMalformedBody";
        }
        if (i == 5) {
            return "ParseErrorIllegalOperation";
        }
        throw null;
    }

    /**
     * Name text for a treatment code, 1 to 12, the inverse of
     * valueOfcom$amazon$identity$platform$weblab$Weblab$Treatment: code 5 gives "T3" and "T3"
     * parses back to 5.
     */
    public static String getEnum$name$$com$amazon$identity$platform$weblab$Weblab$Treatment(int i) {
        if (i == 1) {
            return "C_Default";
        }
        if (i == 2) {
            return "C";
        }
        if (i == 3) {
            return "T1";
        }
        if (i == 4) {
            return "T2";
        }
        if (i == 5) {
            return "T3";
        }
        if (i == 6) {
            return "T4";
        }
        if (i == 7) {
            return "T5";
        }
        if (i == 8) {
            return "T6";
        }
        if (i == 9) {
            return "T7";
        }
        if (i == 10) {
            return "T8";
        }
        if (i == 11) {
            return "T9";
        }
        if (i == 12) {
            return "T10";
        }
        throw null;
    }

    /**
     * Name text for a metric unit code, 1 to 27. It uses a switch rather than an if chain, with
     * the same result: an unlisted code, including 0, throws NullPointerException.
     */
    public static String getEnum$name$$com$amazon$mls$config$internal$core$metrics$internal$MetricUnit(int i) {
        switch (i) {
            case 1:
                return "None";
            case 2:
                return "Microseconds";
            case 3:
                return "Milliseconds";
            case 4:
                return "Seconds";
            case 5:
                return "Count";
            case 6:
                return "Count_Second";
            case 7:
                return "Percent";
            case 8:
                return "Bits";
            case 9:
                return "Bits_Second";
            case 10:
                return "Kilobits";
            case 11:
                return "Kilobits_Second";
            case 12:
                return "Megabits";
            case 13:
                return "Megabits_Second";
            case 14:
                return "Gigabits";
            case 15:
                return "Gigabits_Second";
            case 16:
                return "Terabits";
            case 17:
                return "Terabits_Second";
            case 18:
                return "Bytes";
            case 19:
                return "Bytes_Second";
            case 20:
                return "Kilobytes";
            case 21:
                return "Kilobytes_Second";
            case 22:
                return "Megabytes";
            case 23:
                return "Megabytes_Second";
            case 24:
                return "Gigabytes";
            case 25:
                return "Gigabytes_Second";
            case 26:
                return "Terabytes";
            case 27:
                return "Terabytes_Second";
            default:
                throw null;
        }
    }

    /**
     * Name text for an HTTP method code: 1 GET, 2 POST, 3 PUT, 4 DELETE; other codes throw.
     */
    public static String getEnum$name$$com$google$firebase$crashlytics$internal$network$HttpMethod(int i) {
        if (i == 1) {
            return "GET";
        }
        if (i == 2) {
            return "POST";
        }
        if (i == 3) {
            return "PUT";
        }
        if (i == 4) {
            return "DELETE";
        }
        throw null;
    }

    /**
     * Byte-order flag for an encoding code, numbered like get_bits and get_javaName. Code 2 is
     * "UTF-16BE", 16 bits, true, and code 3 is "UTF-16LE", 16 bits, false. Code 1, the 8-bit
     * encoding, reports false.
     */
    public static boolean get_bigEndian$$com$fasterxml$jackson$core$JsonEncoding(int i) {
        if (i == 1) {
            return false;
        }
        if (i == 2) {
            return true;
        }
        if (i == 3) {
            return false;
        }
        if (i == 4) {
            return true;
        }
        if (i == 5) {
            return false;
        }
        throw null;
    }

    /**
     * Bits per unit for each encoding code: 8 for code 1, 16 for codes 2 and 3, 32 for codes 4 and
     * 5.
     */
    public static int get_bits$$com$fasterxml$jackson$core$JsonEncoding(int i) {
        if (i == 1) {
            return 8;
        }
        if (i == 2) {
            return 16;
        }
        if (i == 3) {
            return 16;
        }
        if (i == 4) {
            return 32;
        }
        if (i == 5) {
            return 32;
        }
        throw null;
    }

    /**
     * Default state of the four factory features; each of codes 1 to 4 is on. With the masks used
     * by enabledIn, all four together set bits 0 to 3, the value 15.
     */
    public static boolean get_defaultState$$com$fasterxml$jackson$core$JsonFactory$Feature(int i) {
        if (i == 1) {
            return true;
        }
        if (i == 2) {
            return true;
        }
        if (i == 3) {
            return true;
        }
        if (i == 4) {
            return true;
        }
        throw null;
    }

    /**
     * Default state of the ten parser features, read by collectDefaults: only codes 1, 9 and 10
     * are on. A code outside 1 to 10 throws NullPointerException, which would also abort
     * collectDefaults.
     */
    public static boolean get_defaultState$$org$codehaus$jackson$JsonParser$Feature(int i) {
        if (i == 1) {
            return true;
        }
        if (i == 2) {
            return false;
        }
        if (i == 3) {
            return false;
        }
        if (i == 4) {
            return false;
        }
        if (i == 5) {
            return false;
        }
        if (i == 6) {
            return false;
        }
        if (i == 7) {
            return false;
        }
        if (i == 8) {
            return false;
        }
        if (i == 9) {
            return true;
        }
        if (i == 10) {
            return true;
        }
        throw null;
    }

    /**
     * Character encoding name for each encoding code; the "BE" and "LE" suffixes agree with
     * get_bigEndian for the same code.
     */
    public static String get_javaName$$com$fasterxml$jackson$core$JsonEncoding(int i) {
        if (i == 1) {
            return "UTF-8";
        }
        if (i == 2) {
            return "UTF-16BE";
        }
        if (i == 3) {
            return "UTF-16LE";
        }
        if (i == 4) {
            return "UTF-32BE";
        }
        if (i == 5) {
            return "UTF-32LE";
        }
        throw null;
    }

    /**
     * Bit value for each pattern-flag code: 1, 2, 4, 8, 32, 64 and 256. Each is a distinct power
     * of two, so ORing several in parseFlags keeps every flag recoverable; 16 and 128 are not
     * used.
     */
    public static int getcode$$com$jayway$jsonpath$internal$filter$PatternFlag(int i) {
        if (i == 1) {
            return 1;
        }
        if (i == 2) {
            return 2;
        }
        if (i == 3) {
            return 4;
        }
        if (i == 4) {
            return 8;
        }
        if (i == 5) {
            return 32;
        }
        if (i == 6) {
            return 64;
        }
        if (i == 7) {
            return 256;
        }
        throw null;
    }

    /**
     * Flag character for each pattern-flag code, matched exactly by parseFlags. 'u' (code 6) and
     * 'U' (code 7) are separate flags with values 64 and 256.
     */
    public static char getflag$$com$jayway$jsonpath$internal$filter$PatternFlag(int i) {
        if (i == 1) {
            return 'd';
        }
        if (i == 2) {
            return 'i';
        }
        if (i == 3) {
            return 'x';
        }
        if (i == 4) {
            return 'm';
        }
        if (i == 5) {
            return 's';
        }
        if (i == 6) {
            return 'u';
        }
        if (i == 7) {
            return 'U';
        }
        throw null;
    }

    /**
     * The delivery id equals the code for codes 1 to 4, so the value from determineFrom can be
     * used directly as an id.
     */
    public static int getid$$com$google$firebase$crashlytics$internal$common$DeliveryMechanism(int i) {
        if (i == 1) {
            return 1;
        }
        if (i == 2) {
            return 2;
        }
        if (i == 3) {
            return 3;
        }
        if (i == 4) {
            return 4;
        }
        throw null;
    }

    /**
     * Completion test for a request-state code: codes 4 and 5 are complete, and 1 to 3 are not.
     */
    public static boolean getisComplete$$com$bumptech$glide$request$RequestCoordinator$RequestState(int i) {
        if (i == 1) {
            return false;
        }
        if (i == 2) {
            return false;
        }
        if (i == 3) {
            return false;
        }
        if (i == 4) {
            return true;
        }
        if (i == 5) {
            return true;
        }
        throw null;
    }

    /**
     * Stability of a parameter-names status code: true for 2 and 4. Together with
     * getisSynthesized, code 1 is neither, 2 is stable only, 3 is synthesized only, and 4 is both.
     */
    public static boolean getisStable$$kotlin$reflect$jvm$internal$impl$load$java$descriptors$JavaMethodDescriptor$ParameterNamesStatus(int i) {
        if (i == 1) {
            return false;
        }
        if (i == 2) {
            return true;
        }
        if (i == 3) {
            return false;
        }
        if (i == 4) {
            return true;
        }
        throw null;
    }

    /**
     * Synthesized flag of a parameter-names status code: true for 3 and 4, false for 1 and 2.
     */
    public static boolean getisSynthesized$$kotlin$reflect$jvm$internal$impl$load$java$descriptors$JavaMethodDescriptor$ParameterNamesStatus(int i) {
        if (i == 1) {
            return false;
        }
        if (i == 2) {
            return false;
        }
        if (i == 3) {
            return true;
        }
        if (i == 4) {
            return true;
        }
        throw null;
    }

    /**
     * Copy of the three registration-status codes, {1, 2, 3}, iterated by fromValue.
     */
    public static int[] com$amazon$identity$auth$accounts$AmazonAccountManager$AccountRegistrationStatus$s$values() {
        return $$values$$method$com$amazon$identity$auth$accounts$AmazonAccountManager$AccountRegistrationStatus().clone();
    }

    /**
     * Status text for a registration-status code: 1 Registered, 2 Deregistering, 3 NotFound. A 0
     * code throws at the first zero-checked comparison.
     */
    public static String getmValue$$com$amazon$identity$auth$accounts$AmazonAccountManager$AccountRegistrationStatus(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "Registered";
        }
        if ($enumboxing$equals(i, 2)) {
            return "Deregistering";
        }
        if ($enumboxing$equals(i, 3)) {
            return "NotFound";
        }
        throw null;
    }

    /**
     * Reverse lookup from status text to code, returning the first code whose text equals value,
     * so "Deregistering" gives 2. On no match, including a null value, it returns 0, the null
     * code, instead of throwing; a caller that passes that 0 to a zero-checked lookup gets
     * NullPointerException.
     */
    public static int com$amazon$identity$auth$accounts$AmazonAccountManager$AccountRegistrationStatus$s$fromValue(String value) {
        for (int status : com$amazon$identity$auth$accounts$AmazonAccountManager$AccountRegistrationStatus$s$values()) {
            // equals is called on the table text, not on value, so a null value does not throw
            // here and simply never matches.
            if (getmValue$$com$amazon$identity$auth$accounts$AmazonAccountManager$AccountRegistrationStatus(status).equals(value)) {
                return status;
            }
        }
        // No text matched: 0 is returned, the value that zeroCheck rejects.
        return 0;
    }

    /**
     * Text for an identity-provider code, 1 to 3; two are upper-case and code 3 is mixed-case
     * "LoginWithAmazon", so reverse matching on this text must be case-sensitive.
     */
    public static String getmValue$$com$amazon$identity$auth$device$api$FederatedAuthConfig$IdentityProvider(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "GOOGLE";
        }
        if ($enumboxing$equals(i, 2)) {
            return "FACEBOOK";
        }
        if ($enumboxing$equals(i, 3)) {
            return "LoginWithAmazon";
        }
        throw null;
    }

    /**
     * Text for a customer account token type code, 1 to 3; 0 throws at the first zero-checked
     * comparison.
     */
    public static String getmValue$$com$amazon$identity$kcpsdk$auth$RegisterDeviceRequest$CustomerAccountTokenType(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "ATMain";
        }
        if ($enumboxing$equals(i, 2)) {
            return "AccessToken";
        }
        if ($enumboxing$equals(i, 3)) {
            return "AuthToken";
        }
        throw null;
    }

    /**
     * Verb text for an HTTP verb code, 1 to 8, in alphabetical order from CONNECT to TRACE.
     * string$valueOf uses the same numbering for its display text.
     */
    public static String getmValue$$com$amazon$identity$kcpsdk$common$HttpVerb(int i) {
        if ($enumboxing$equals(i, 1)) {
            return "CONNECT";
        }
        if ($enumboxing$equals(i, 2)) {
            return "DELETE";
        }
        if ($enumboxing$equals(i, 3)) {
            return "GET";
        }
        if ($enumboxing$equals(i, 4)) {
            return "HEAD";
        }
        if ($enumboxing$equals(i, 5)) {
            return "OPTIONS";
        }
        if ($enumboxing$equals(i, 6)) {
            return "POST";
        }
        if ($enumboxing$equals(i, 7)) {
            return "PUT";
        }
        if ($enumboxing$equals(i, 8)) {
            return "TRACE";
        }
        throw null;
    }

    /**
     * Operator text for a logical operator code: 1 gives "&&", 2 gives the unary "!", 3 gives
     * "||".
     */
    public static String getoperatorString$$com$jayway$jsonpath$internal$filter$LogicalOperator(int i) {
        if (i == 1) {
            return "&&";
        }
        if (i == 2) {
            return "!";
        }
        if (i == 3) {
            return "||";
        }
        throw null;
    }

    /**
     * Buffer size for a char-buffer-type code: codes 1 and 2 give 2000, codes 3 and 4 give 200.
     */
    public static int getsize$$org$codehaus$jackson$util$BufferRecycler$CharBufferType(int i) {
        if (i == 1) {
            return 2000;
        }
        if (i == 2) {
            return 2000;
        }
        if (i == 3) {
            return 200;
        }
        if (i == 4) {
            return 200;
        }
        throw null;
    }

    /**
     * Display text for an HTTP verb code, "HttpVerb" plus the verb in camel case, numbered like
     * getmValue: code 3 gives "HttpVerbGet" where getmValue gives "GET".
     */
    public static String string$valueOf$com$amazon$identity$kcpsdk$common$HttpVerb(int i) {
        switch (i) {
            case 1:
                return "HttpVerbConnect";
            case 2:
                return "HttpVerbDelete";
            case 3:
                return "HttpVerbGet";
            case 4:
                return "HttpVerbHead";
            case 5:
                return "HttpVerbOptions";
            case 6:
                return "HttpVerbPost";
            case 7:
                return "HttpVerbPut";
            case 8:
                return "HttpVerbTrace";
            // Any other code, including 0, yields the four-character text "null" rather than
            // throwing, which matches what String.valueOf returns for a null reference.
            default:
                return "null";
        }
    }

    /**
     * Parses a treatment name into its code by exact, case-sensitive comparison, the inverse of
     * the treatment name lookup: "T3" gives 5. Names are tried in code order, so later codes take
     * more comparisons.
     */
    public static int valueOfcom$amazon$identity$platform$weblab$Weblab$Treatment(String name) {
        // A null name throws NullPointerException with the message "Name is null" before any
        // comparison.
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("C_Default")) {
            return 1;
        }
        if (name.equals("C")) {
            return 2;
        }
        if (name.equals("T1")) {
            return 3;
        }
        if (name.equals("T2")) {
            return 4;
        }
        if (name.equals("T3")) {
            return 5;
        }
        if (name.equals("T4")) {
            return 6;
        }
        if (name.equals("T5")) {
            return 7;
        }
        if (name.equals("T6")) {
            return 8;
        }
        if (name.equals("T7")) {
            return 9;
        }
        if (name.equals("T8")) {
            return 10;
        }
        if (name.equals("T9")) {
            return 11;
        }
        if (name.equals("T10")) {
            return 12;
        }
        // Any other name, such as "t3" or "T11", throws IllegalArgumentException whose message is
        // the fixed prefix followed by the rejected name.
        throw new IllegalArgumentException("No enum constant com.amazon.identity.platform.weblab.Weblab.Treatment." + name);
    }

    /**
     * Parses a logger module name into its code, 1 to 10, by exact, case-sensitive comparison;
     * "Audio" gives 3 and "All" gives 10.
     */
    public static int valueOfcom$google$android$exoplayer2$util$Logger$Module(String name) {
        // A null name throws NullPointerException with the message "Name is null".
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("Unknown")) {
            return 1;
        }
        if (name.equals("AudioVideoCommon")) {
            return 2;
        }
        if (name.equals("Audio")) {
            return 3;
        }
        if (name.equals("Video")) {
            return 4;
        }
        if (name.equals("AudioVideo")) {
            return 5;
        }
        if (name.equals("Text")) {
            return 6;
        }
        if (name.equals("Source")) {
            return 7;
        }
        if (name.equals("Manifest")) {
            return 8;
        }
        if (name.equals("Player")) {
            return 9;
        }
        if (name.equals("All")) {
            return 10;
        }
        // An unmatched name, for example "audio" in lower case, throws IllegalArgumentException
        // naming the rejected text.
        throw new IllegalArgumentException("No enum constant com.google.android.exoplayer2.util.Logger.Module." + name);
    }

    /**
     * Source text for a metric operation code, 1 to 10; an unlisted code, including 0, throws
     * NullPointerException through the default branch.
     */
    public static String getmSource$$com$amazon$client$metrics$nexus$NexusMetricHelper$MetricOperation(int i) {
        switch (i) {
            case 1:
                return "RecordEvent";
            case 2:
                return "WriteEvent";
            case 3:
                return "WriterClose";
            case 4:
                return "WriterInit";
            case 5:
                return "Rotate";
            case 6:
                return "GZIP";
            case 7:
                return "EventBatchUpload";
            case 8:
                return "EventUpload";
            case 9:
                return "RunContextReflection";
            case 10:
                return "ContextUpdate";
            default:
                throw null;
        }
    }

    /**
     * Certificate text for a trusted-certificate code, in the numbering that the
     * trusted-certificate name lookup uses; toSignature passes the result to the Signature
     * constructor. The cases are listed as 8 to 13 and then 1 to 7, which has no effect on which
     * text a code returns.
     */
    public static String getmCert$$com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate(int i) {
        switch (i) {
            case 8:
                return "3082056130820349020601200123ab56300d06092a864886f70d01010b05003074311430120603550408130b4e657661646120433d5553313e303c060355040b13354a617661204f626a656374205369676e696e67204f3d416d617a6f6e205365727669636573204c4c43204c3d4c6173205665676173311c301a06035504031313416d617a6f6e2053656c662d5369676e204341301e170d3039303331333138343132365a170d3333313032333030303030305a3074311430120603550408130b4e657661646120433d5553313e303c060355040b13354a617661204f626a656374205369676e696e67204f3d416d617a6f6e205365727669636573204c4c43204c3d4c6173205665676173311c301a06035504031313416d617a6f6e205365727669636573204c4c4330820222300d06092a864886f70d01010105000382020f003082020a0282020100ac60dafe1c962683e46a6e5b5c2945f0f1a75ef8f268f67994c3841a9366aec784ab1baf7ef8c90e95616272fbc71535a478812f872163e0c07a562c6e5acda475f12ec78212ba395ff90b21bc8c0e4ffc927cbdcec695d91c9c369481a7a230956ff3150f43e5ba307c345558095f52c8d830bfd3b29e0f4c81e7e2cf7154dc1a4ae7b6647a983079256fa507eefada8cab1c59c8220e65feee0c0f46f0c2010df8749d4011508f2ae92d73d4b16247e5f068ce826897ff6fe1986a5f296910ab402f8c9625dedd7acf40ea15f11b012f6fde1569527d7604139d3d7f072a71747c6bf0de03e4fe84fa246a9ce581f483d0922e10225e732e632e98861644bf3b5919927086a2ace441daec6bfa237d9a61ea4a529126f7d55dde74039bad8dbfa1d5c51b9c845f504b24893a2857202b1b6e9cb9f1d0746140b58c4aff193446cd20b1d0346258b33dc8ed6fc454d872e255e8cc6d357cc4483b1473adf20bba5243979b63374ae989d8c11b46a136c698c52558593bd5bbcbbad3b5c42a74a2b91387d03d952dd84090aa033cc36b20b8781713544b2a7049725f745d9d2849c9e0199ff6c27bb002831dbe4183b87caf311852bc4709134417a8f4f4887f02f2c550cfd1bcdf6bfba151aef437e4bb67aa48315224c2052bd6e2d5c2daf533e00e73816885dd30ec16f6b0c5eb5876bb2f619986ba30fbad68139c4c08c70203010001300d06092a864886f70d01010b0500038202010050c9ccc6a3ea540ba5e7a0e9723e1e92d4e250edd32b33b56b3400b9b3a9648c2a830df99040226dd223d64f68088192188f790e0a44db321f487774f119ce9f72528e57b38456b17def3a59353211fa3e3510500359e787e075007f52edf39a45cd376a7b8988910ebefb9b09c2a6ace54526a540ab50bac457e5a45e3f17acc27c2ff7beed697c403fdca64396057e4c3780e21ff47cdba1cb7579ef72ac6c0917d8dad13083d6648ba42a1af8dc5176258ea265f7aa255738a429ea6a4363ca93185fb8ae1774684c3633a6762b22f0582f844fcf4cb6fe266eb986a2ac028e5f7fc8cf99d91ac36a556a4be9ea250fa440a958e2c4f9a05387b333b947ae7a40e107a8d9dd28b327c5645f5e5fbdd114f03770970f6c288bb7c4ce690209b1c44e6839c433c2c3cceb9b2a32c98a33144ed3d323a749dec1d0ecd73e0f1bdc37fffcb89ee2c19b413f8442aeaf2aaaa2272f54ce88653bdcd5c81073f32d07907750ee75b09244c3bbb1653021574289107fb39abe22227b8825cb4fbe469b7aca007b49e3f57716cc96f0f89770254233cb4ef86b3c9d76a79e0401816ed9695c5b4728be2df38455050091a3182968bf02a7cd7a7d16995a2463116c2b76ea722cb550864146c52bebeaa39d9ad32a2da1556dc54e79d7c6a3d16756bf26c7eb499e6e369170b732c67d2ee2377d38e157f440e7c63642d581ea65dd1e";
            case 9:
                return "308204b53082039da003020102020900c1d6b060ce2a5c1f300d06092a864886f70d0101050500308198310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c653111300f060355040a1308416d617a6f6e2d31310f300d060355040b1306416d617a6f6e310f300d06035504031306416d617a6f6e312b302906092a864886f70d010901161c6b696e646c652d63732d737570706f727440616d617a6f6e2e636f6d301e170d3133313032323139343533395a170d3431303330393139343533395a308198310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c653111300f060355040a1308416d617a6f6e2d31310f300d060355040b1306416d617a6f6e310f300d06035504031306416d617a6f6e312b302906092a864886f70d010901161c6b696e646c652d63732d737570706f727440616d617a6f6e2e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100d8d6cc57473f073c50455d10b2ddd993fd2100114f3ace6274c17b8bc7036f3fd935c698daea39d7a941af74e742f892c46d148c241b9e8a4a904d49f139885d480f4cb9e9281e10d8173f989e2be0e15f6a6b69b84e4cec06b5895cb4547e351591b85f873ca8de8b4dba175c14ce276b5e768a98b2ecbc735a2f783a1636aa6670fdd7532a8f097b5499892533d380d5541d3c2d3e8ada74314e24150e89c4cafe2bcffd1f48706b9ee358b50b9134c5c14841011f41aac5758b6370f8b23da77dcfdd8799ae7639befdcfd01ee7bc9b6f0969e471e89c4cab1e99836c32fb58c427a7ddbbae928c739fe89137f106bc8031b46e708555fbdce687bc750ed3020103a38201003081fd301d0603551d0e0416041428819fff1de8dca1cf1d4eb08c7ef62da6c7985c3081cd0603551d230481c53081c2801428819fff1de8dca1cf1d4eb08c7ef62da6c7985ca1819ea4819b308198310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c653111300f060355040a1308416d617a6f6e2d31310f300d060355040b1306416d617a6f6e310f300d06035504031306416d617a6f6e312b302906092a864886f70d010901161c6b696e646c652d63732d737570706f727440616d617a6f6e2e636f6d820900c1d6b060ce2a5c1f300c0603551d13040530030101ff300d06092a864886f70d010105050003820101002c139657fdc1201ec957ca378e31d7ffada7f74e974b7c664cd13e0de736b6231fe2dd4b5b5da06e9c8b6603e212b2f7873f1e63cd593e2605cfef5c6dff51c296129ca95ac5dc7f0bb8be2dac09c61eaf72216dd6b5730138bb4be0a5813f06b23ef6d9165f235f138d0a40803b16a6932555365e98e24ccbb2e35936752a043b35f0db396458bafa47d8a3203776c323dc5388efb6ee2a54eef484ccc9eece86627f8bf888ff6ff3db4df8357c07a8d95bfcb0a787679c12d96950b32b2d6a761a713047ab3a4150f3611013b102beefbcfc1875ab157c189bb5fcd54430402550ca98fce6e3f32ead9faed440bb2de624d0ae0fb4fda94d0135bbfa5b9bdf";
            case 10:
                return "308204b53082039da0030201020209008cd8edcb10ee2c7b300d06092a864886f70d0101050500308198310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c653111300f060355040a1308416d617a6f6e2d31310f300d060355040b1306416d617a6f6e310f300d06035504031306416d617a6f6e312b302906092a864886f70d010901161c6b696e646c652d63732d737570706f727440616d617a6f6e2e636f6d301e170d3133313032323139343531325a170d3431303330393139343531325a308198310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c653111300f060355040a1308416d617a6f6e2d31310f300d060355040b1306416d617a6f6e310f300d06035504031306416d617a6f6e312b302906092a864886f70d010901161c6b696e646c652d63732d737570706f727440616d617a6f6e2e636f6d30820120300d06092a864886f70d01010105000382010d003082010802820101009bdd5a94231a2c565fe7c1385d41a46210e5fcca94b7b4ede0ab678f8f3df938092f27b202983b04829ca44e4e9fc047e15b0384b03a648e889e450988cdb4a54e8ecd732b7f2a0c53ac8d2891eb5e2f157f9973d045c31ce471a175aaf2bb47a6230af71660709b56147efc2f34b37cc832ce2ac528731fe6bfe48a89a7c2d55f0f0269c8323523ab7a5b32525b792d9c4eed08f34e3442b1286a73bba105c5f6062a342b3431caf6d7e7ee8b37f188ff1587bfaa00f2173fd1a96a1f2dd2d558c811a98f590374029562f4fe70705c062723bdb67e396d01863351830ec02658cbbdb658f9bbbf52c1bb249ed3c51485862f6a631b0c68d58247fa6424606f020103a38201003081fd301d0603551d0e041604143c11eb17231a01dd9f50dd846bbdbe61b834d9633081cd0603551d230481c53081c280143c11eb17231a01dd9f50dd846bbdbe61b834d963a1819ea4819b308198310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c653111300f060355040a1308416d617a6f6e2d31310f300d060355040b1306416d617a6f6e310f300d06035504031306416d617a6f6e312b302906092a864886f70d010901161c6b696e646c652d63732d737570706f727440616d617a6f6e2e636f6d8209008cd8edcb10ee2c7b300c0603551d13040530030101ff300d06092a864886f70d010105050003820101008e49d5d1c60a167683be9658488fbf15ab9960032a6f0b20729e9ffb8c55d9a0bdcdbcba40032bbb550a15d7e71f4beeebc37961445c0428fb0d92b3a03754a91eb7d7b9db566d2f94c764e8e2e3215106d49e8e18ed7082bbaf00c444d89f9bf00b68f054beef0adb6b702e77d53318ce799845b8d5f9077a37f5c040f0f2e29ead5e02d2053fd2a4b266987277cd9a8c3b3659c600613da7a39bd7d1f75a76e30e5f8559802c8bc0d408829835567a4882f5d3a0bb42909530184af8ac4bf3fdb1cb8ad9a90cd4960af75301a484ecee44d601eb2345d5fe0dee1ff00e7e9eb9e644e9d8816de1c66e7bd646b00806bb8c3a4e97cbd4ea3e1490557945a825";
            case 11:
                return "308204b53082039da003020102020900a5fd50d321245b82300d06092a864886f70d0101050500308198310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c653111300f060355040a1308416d617a6f6e2d31310f300d060355040b1306416d617a6f6e310f300d06035504031306416d617a6f6e312b302906092a864886f70d010901161c6b696e646c652d63732d737570706f727440616d617a6f6e2e636f6d301e170d3133313032323139343632335a170d3431303330393139343632335a308198310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c653111300f060355040a1308416d617a6f6e2d31310f300d060355040b1306416d617a6f6e310f300d06035504031306416d617a6f6e312b302906092a864886f70d010901161c6b696e646c652d63732d737570706f727440616d617a6f6e2e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100ad06f321157fda5194873d0bec20bbac3d8ec8a5a81d4d5345ef6399dc21622d5a4862f2d87e62e785cd7b10c5a0f17f5180e80872f5d09170a2660d7ccb5f4e50b7f3cfd80d0f5cfbe7f2b92e4fc31f35347f521d6121ce18e3471b42fe0c2bd0e6b8638321affe0ab44ba28203369ffc90a3e8e813ba96922cc4ff394229812ad913a70486ff6b907b3ecf90640d7388ba486c7ab4f13b7068c123cc8d3e6753c5ff763f076d39246d9b147061a75fa0b9a9b849f350518c3c7c22682f6241081903bbcc06bce480715e6204c669cceb6917ddbc72a63d659080aee56b3b263d7221c44162d9d26632bd6a170a972ea4d3bbebda39f4288acce7eb1866b2d9020103a38201003081fd301d0603551d0e04160414170bb78def83b8071489f92ce1e3779a35a1d4ca3081cd0603551d230481c53081c28014170bb78def83b8071489f92ce1e3779a35a1d4caa1819ea4819b308198310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c653111300f060355040a1308416d617a6f6e2d31310f300d060355040b1306416d617a6f6e310f300d06035504031306416d617a6f6e312b302906092a864886f70d010901161c6b696e646c652d63732d737570706f727440616d617a6f6e2e636f6d820900a5fd50d321245b82300c0603551d13040530030101ff300d06092a864886f70d010105050003820101001a76db2b0f661783ff6470848126f9005eab000597abeba454c686b23e4b0f00af2e5e6131cd046b82c770e4eda80bcc0276e64d6eca6523c03062fbc3313b9e88cb9e50726948e2cfc620b6b6c41866190b5fa0b1daddbd55b4e05e320269be5d84d667acaec02764b5a449a0d018de41e5c54b1cd1d59adb6f2f8496d540adfdeeff0b426577a35b9bea42ca11b3f037ee35f6af4e91ff84e058b2a9e2818423580e79d217208b48c177b5b3d59888911afa4da37a5d85f74bf9f27de49aa64f27a33c7be6c3f6c67f1577d1b936873ead7d4a3168bdd8f81d3a1afd6201a1c06f55b3f3863a4a61ccc6544d3987bbd3740d2f27040c5d05d4938ec1335b65";
            case 12:
                return "308204b53082039da003020102020900d1da3b9d400350cd300d06092a864886f70d0101050500308198310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c653111300f060355040a1308416d617a6f6e2d31310f300d060355040b1306416d617a6f6e310f300d06035504031306416d617a6f6e312b302906092a864886f70d010901161c6b696e646c652d63732d737570706f727440616d617a6f6e2e636f6d301e170d3133313032323139343732335a170d3431303330393139343732335a308198310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c653111300f060355040a1308416d617a6f6e2d31310f300d060355040b1306416d617a6f6e310f300d06035504031306416d617a6f6e312b302906092a864886f70d010901161c6b696e646c652d63732d737570706f727440616d617a6f6e2e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100bccfa84ab8a8ac097fdfb85416bd9eca59c1d3b6f3b87f3c8d94d407f1077c3cd4b7bc3314858e986a554d6a518479c257a3a0434014006b13c20437ad16d8132122f6224f532d3b20feef5b2161bdf9c7fd13917f64a4be3c61483bbddf35631cf06b34089f0df17d3511c3c77339f1f91fe1271151cc7b99fb3e11746f3b4107b6708163f966dac4112a64aaee474ba8aa4334e0af311f5219ecec473c8e0a0d3e660d314267e3090cb220d9811ab3ccd3f7b37dd313125c540be4f859277c0ef04a21e0ce6222011983b6445a68505717c700dff148de4a093f6e82e435813ad28070f36899ebccd6a7931e7385e1ca5e8ec7ef64abf8b24a80e047723c53020103a38201003081fd301d0603551d0e0416041429e86f52c594c92a8771fb818289b0eb73103f223081cd0603551d230481c53081c2801429e86f52c594c92a8771fb818289b0eb73103f22a1819ea4819b308198310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c653111300f060355040a1308416d617a6f6e2d31310f300d060355040b1306416d617a6f6e310f300d06035504031306416d617a6f6e312b302906092a864886f70d010901161c6b696e646c652d63732d737570706f727440616d617a6f6e2e636f6d820900d1da3b9d400350cd300c0603551d13040530030101ff300d06092a864886f70d010105050003820101007ddfbc04bc4fc677ae4b60a8faecbf945f618044dcd5c224f45e4dfafbc0d48a5eea0eeb37949dc8cfdb70f81070b9ffb9a59028d2ea7fa29a2c9dfba026f7531790254c7a690d71377fced888df0b101644be7f6a64ea9b87075c040159fde1c51ffeb0a1e07d6ba21485ced2a27520c8c0ec20acc22a45670699f4a9d48ef5d97211963fe060d4b291bb2d390004e084d986b799aaf1bf7ebc6c7de780bdbed66077650817bc57030f9a71306a540cdff6ce93ace4f84fe697e4299b9cd7ea4a105b6e9d1f20e2799f16f50650c7a2bf68cc1afd12e9fa98e7d88759eae9b357564c4b6a7b4731c8ac179735ee25d2342acf444869b9b5ece51a870762b021";
            case 13:
                return "3082042b30820313a0030201020211008a687f9a17f20cf791682b055dd3eadd300d06092a864886f70d01010b05003081a6310b30090603550406130255533120301e060355040a0c17416d617a6f6e2e636f6d205365727669636573204c4c43310f300d060355040b0c06416d617a6f6e3113301106035504080c0a57617368696e67746f6e313d303b06035504030c34416d617a6f6e20416e64726f696420436f6465205369676e696e6720436572746966696361746520417574686f726974792047313110300e06035504070c0753656174746c65301e170d3231303430363232343930325a170d3431303430363233343930325a3081833118301606035504030c0f416d617a6f6e2e636f6d2c20496e6331183016060355040a0c0f416d617a6f6e2e636f6d2c20496e6331193017060355040b0c1046697265204f53204170702042657461310b30090603550406130255533113301106035504080c0a57617368696e67746f6e3110300e06035504070c0753656174746c6530820122300d06092a864886f70d01010105000382010f003082010a0282010100df7b73a48a9a3b62e23ff7e16ef2f96c6f8eb7e45cc98beb16cf9a62b17c31c201171c588b3c4dc849190f7dc3a62262130fec7b9be5fd826aa95383cec8b88669ed355616f81aa5dbb82a52946312171e54bed421f51f3588b190489d5506d9b883d5b7f25bef2875263eba2de8de7abccdb912ff5bbd9bfdf3ae85294b2cc57d7b110fd109a8c025bf6a596fba10caf44e3dea34949862aaa00d0c47abbea521f63da2e47a9a92d941889d678389c88663e35d356b84d822b0c52806fedcd11cba4f5c5b5166cdc0f1102efcdc7978f39d14cec82d889281780dab827d4db5e9c5a468cad3e53e602e5109a76bb8193ca1a7ebc1a72b78cf173007c22985030203010001a375307330090603551d1304023000301f0603551d23041830168014332d22cb2d2e4c11e00cb2b891704e672e64ec6f301d0603551d0e041604149c9de5d95e193490bceebd8d4847c6f454f47e3d300e0603551d0f0101ff04040302078030160603551d250101ff040c300a06082b06010505070303300d06092a864886f70d01010b050003820101007b0c22c24e4077b82f33f831808f46cd2d46f2c6de39575d4a82b491265e3b6bc458b269dfbc2cb385c57879ec23318313b697908e2d69704e4f1a48afd19534770b7847c1ce73124f8205b34e7c645ca6d5aa6f0b8efdd47be12faa8afc078ecd7e2b6f6c3327377e4b83374625698a6e898444bbd36fec96bab196d5e7bec226798216c091806cab8b1e73c3d4a65bd3f1961fd47e32d4c4ff180375c879d04c04fc03ee737ab4387ceb5f8cc26ae6709787d64274bbe5bcf1b48a77c93a31aa517704516ea88397db04fede7d1abeaa93ec071f5c24f1d85a036430e887d0a4db89908ab5f7417eca79daa96273dfb6b86511ee3ccb0657488c92553df345";
            case 1:
                return "308204A830820390A003020102020900F2B98E6123572C4E300D06092A864886F70D0101040500308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D301E170D3038303431353233343035375A170D3335303930313233343035375A308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D30820120300D06092A864886F70D01010105000382010D00308201080282010100AE250C5A16EF97FC2869AC651B3217CC36BA0E86964168D58A049F40CE85867123A3FFB4F6D949C33CF2DA3A05C23EACAA57D803889B1759BCF59E7C6F21890AE25085B7ED56AA626C0989EF9CCD36362CA0E8D1B9603FD4D8328767926CCC090C68B775AE7FF30934CC369EF2855A2667DF0C667FD0C7CF5D8EBA655806737303BB624726EABAEDFB72F07ED7A76AB3CB9A381C4B7DCD809B140D891F00213BE401F58D6A06A61EADC3A9C2F1C6567285B09AE09342A66FA421EAF93ADF7573A028C331D70601AB3AF7CC84033ECE7C772A3A5B86B0DBE9D777C3A48AA9801EDCEE2781589F44D9E4113979600576A99410BA81091259DAD98C6C68FF784B8F020103A381FC3081F9301D0603551D0E04160414CA293CAA8BC0ED3E542EEF4205A2BFF2B57E4D753081C90603551D230481C13081BE8014CA293CAA8BC0ED3E542EEF4205A2BFF2B57E4D75A1819AA48197308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D820900F2B98E6123572C4E300C0603551D13040530030101FF300D06092A864886F70D0101040500038201010084DE9516D5E4A87217A73DA8487048F53373A5F733F390D61BDF3CC9E5251625BFCAA7C3159CAE275D172A9AE1E876D5458127AC542F68290DD510C0029D8F51E0EE156B7B7B5ACDB394241B8EC78B74E5C42C5CAFAE156CAF5BD199A23A27524DA072DEBBE378464A533630B0E4D0FFB7E08ECB701FADB6379C74467F6E00C6ED888595380792038756007872C8E3007AF423A57A2CAB3A282869B64C4B7BD5FC187D0A7E2415965D5AAE4E07A6DF751B4A75E9793C918A612B81CD0B628AEE0168DC44E47B10D3593260849D6ADF6D727DC24444C221D3F9ECC368CAD07999F2B8105BC1F20D38D41066CC1411C257A96EA4349F5746565507E4E8020A1A81";
            case 2:
                return "308204A830820390A003020102020900B3998086D056CFFA300D06092A864886F70D0101040500308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D301E170D3038303431353232343035305A170D3335303930313232343035305A308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D30820120300D06092A864886F70D01010105000382010D003082010802820101009C780592AC0D5D381CDEAA65ECC8A6006E36480C6D7207B12011BE50863AABE2B55D009ADF7146D6F2202280C7CD4D7BDB26243B8A806C26B34B137523A49268224904DC01493E7C0ACF1A05C874F69B037B60309D9074D24280E16BAD2A8734361951EAF72A482D09B204B1875E12AC98C1AA773D6800B9EAFDE56D58BED8E8DA16F9A360099C37A834A6DFEDB7B6B44A049E07A269FCCF2C5496F2CF36D64DF90A3B8D8F34A3BAAB4CF53371AB27719B3BA58754AD0C53FC14E1DB45D51E234FBBE93C9BA4EDF9CE54261350EC535607BF69A2FF4AA07DB5F7EA200D09A6C1B49E21402F89ED1190893AAB5A9180F152E82F85A45753CF5FC19071C5EEC827020103A381FC3081F9301D0603551D0E041604144FE4A0B3DD9CBA29F71D7287C4E7C38F2086C2993081C90603551D230481C13081BE80144FE4A0B3DD9CBA29F71D7287C4E7C38F2086C299A1819AA48197308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D820900B3998086D056CFFA300C0603551D13040530030101FF300D06092A864886F70D01010405000382010100572551B8D93A1F73DE0F6D469F86DAD6701400293C88A0CD7CD778B73DAFCC197FAB76E6212E56C1C761CFC42FD733DE52C50AE08814CEFC0A3B5A1A4346054D829F1D82B42B2048BF88B5D14929EF85F60EDD12D72D55657E22E3E85D04C831D613D19938BB8982247FA321256BA12D1D6A8F92EA1DB1C373317BA0C037F0D1AFF645AEF224979FBA6E7A14BC025C71B98138CEF3DDFC059617CF24845CF7B40D6382F7275ED738495AB6E5931B9421765C491B72FB68E080DBDB58C2029D347C8B328CE43EF6A8B15533EDFBE989BD6A48DD4B202EDA94C6AB8DD5B8399203DAAE2ED446232E4FE9BD961394C6300E5138E3CFD285E6E4E483538CB8B1B357";
            case 3:
                return "308204A830820390A003020102020900F2A73396BD38767A300D06092A864886F70D0101040500308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D301E170D3038303732333231353735395A170D3335313230393231353735395A308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D30820120300D06092A864886F70D01010105000382010D00308201080282010100C8C2DBFD094A2DF45C3FF1A32ED21805EC72FC58D017971BD0F6B52C262D70819D191967E158DFD3A2C7F1B3E0E80CE545D79D2848220211EB86F0FD8312D37B420C113750CC94618AE872F4886463BDC4627CAA0C0483C86493E3515571170338BFDCC4CD6ADDD1C0A2F35F5CF24ED3E4043A3E58E2B05E664CCDE12BCB67735FD6DF1249C369E62542BC0A4729E53917F5C38FFA52D17B73C9C73798DDB18ED481590875547E66BFC5DACA4C25A6EB960ED96923709DA302BA646CB496B325E86C5C8B2E7A3377B2BBE4C7CF33254291163F689152AC088550C83C508F4BF5ADF0AED5A2DCA0583F9AB0AD17650DB7EEA4B23FDB45885547D0FEAB72183889020103A381FC3081F9301D0603551D0E04160414CB4C7E2CDBB3F0ADA98DAB79968D172E9DBB1ED13081C90603551D230481C13081BE8014CB4C7E2CDBB3F0ADA98DAB79968D172E9DBB1ED1A1819AA48197308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D820900F2A73396BD38767A300C0603551D13040530030101FF300D06092A864886F70D0101040500038201010040A8D096997959E917A36C44246B6BAC2BAE05437ECD89794118F7834720352D1C6F8A39B0869942F4DA65981FAA2951D33971129EC1921D795671C527D6E249F252829FAF5B591310311E2DE096500D568AD4114A656DC34A8C6F610453AFC1EA7992DBA4AA7B3F8543A6E35C0728DE77FE97EEAC83771FD0EC90F8E4449434EE0B6045783E70C7A2E460249260E003CF7608DC352A4C9EF706DEF4B26050E978AE2FFFD7A3323787014915EB3CC874FCC7A9AE930877C5C8C7D1C2E2A8EE863C89180D1855CEDBA400E7BA43CCCAA7243D397E7C0E8E8E4D7D4F92B6BBEAD49C0CF018069EDDCA2E7E2FB4668D89DBBD7950D0CD254180FA1EAAFC2A556F84";
            case 4:
                return "30820279308201e2a00302010202044bc395a3300d06092a864886f70d0101050500308180310b3009060355040613025553311330110603550408130a57617368696e67746f6e3110300e0603550407130753656174746c6531133011060355040a130a416d617a6f6e2e636f6d31183016060355040b130f4b4350204d6f62696c65205465616d311b3019060355040313127777772e616d617a6f6e2e636f6d2f6b6370301e170d3130303431323231353032375a170d3430303431323231353032375a308180310b3009060355040613025553311330110603550408130a57617368696e67746f6e3110300e0603550407130753656174746c6531133011060355040a130a416d617a6f6e2e636f6d31183016060355040b130f4b4350204d6f62696c65205465616d311b3019060355040313127777772e616d617a6f6e2e636f6d2f6b637030819f300d06092a864886f70d010101050003818d0030818902818100b80d67a428337798d0dd657ee233925acfc3c1a548c49537c98eb8f6e5f133bded167b0dbad5eb9578098e06068d7ca60ff4389a95546cde58c869cd8d0f431cae2a6f9448229f03a062c69278ba7264425480b86097235dc57f8cbb7648c8ab077291c431a9bc7e629ffdca03f1de05e9ec549de425da662785176182a923990203010001300d06092a864886f70d0101050500038181000b67d4872eb72215f2aa819a861d6a91437b070de3d56b200b89064c437312036d52ea8cd94f557f5be4d154c3474e2191959615d06419954442373bd834825901a219bb7a721ff016a9bfa7d481a5cfde8bb1cc14236ea8269bc1042465d433c78444c2b2ee9c894fac865f0f668d4866c0f0184a48086f094fce12456cf7bb";
            case 5:
                return "308204A830820390A003020102020900DDBBF22DD4DC95FE300D06092A864886F70D0101050500308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D301E170D3131313030373134323330315A170D3339303232323134323330315A308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D30820120300D06092A864886F70D01010105000382010D00308201080282010100CC52F5282AD3EBCE6285EE64A45CFB2404A788B7656160D85321F77B90EEB6FA3E81444D4AD34226E890E7E0962D93BC31074E82E06521F41BB172CDAB331EDB08DB60BD49110AE45730B87F76565AD257F3935C046F8E5BC15D96FA158BBC2B6FDE0DAE03CA8450EDE07DFBA343F82620D20D6F5424A3B124D17F85CC7B2465130EC6C8D2156BD5761681CF2AE014028C7A0BBD9A9935C52F431CF8C7089772A201A7B4FF8BC350DBF378AC910C739DA5040CE61A4F7561001D8E0996CB010D9143A5312CA571166FA2E501A82ED33586A324F0218D417EBF2D9B5541A23A91FC59C71680DEB8D365D5B1A1CE6981B602039CAEB98FCD4F448EC6BBE33C86E1020103A381FC3081F9301D0603551D0E04160414794B6BEC0340E16158B1249D4A694D24C7D098E93081C90603551D230481C13081BE8014794B6BEC0340E16158B1249D4A694D24C7D098E9A1819AA48197308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D820900DDBBF22DD4DC95FE300C0603551D13040530030101FF300D06092A864886F70D010105050003820101006DEA880855F2A9D66387325CF1A4DE98A2C456B8CE8F0B22BACE7BF8A58C7EC8EFA97BB48BF9ED46F49260F6C88865179724EC7DCAB254F7D646DB76C740A65F448B51CF88C82471447E7749A3B7DA0635A38AD9CBF523B21689CB066D6648B54B2C3C9B137D7BE5556826FE71C7567D9A58A3955F71B2FA905B59B32CFCFD25DFD710B4BBFA07CC3148428E2323A20312899941D99E9AEAD460E323AC2D618E890A6C56D1F6D344999EC02D4F4D866C97E2E107136815DB19C3E7D25C574A774E8A912A9F8EA614BFD28831848E38F86656F51CDDDCFBC523DD40A5F92CFC31EE16769342FF5F22244DB2233CCF87EED79686832464337C7B0E2529FFEFB171";
            case 6:
                return "308204A830820390A00302010202090081EDEA12A3BD5A35300D06092A864886F70D0101050500308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D301E170D3131313030373134323234325A170D3339303232323134323234325A308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D30820120300D06092A864886F70D01010105000382010D00308201080282010100B84F1AA83A251FD0D9C869CDDF43901CC2280206821BF0EE426FB6CBB2819EDB0C5212A84CBC4640863484D6B0C6CF47CAAD2FBF225E7D92733B246D44EB5A9B8C488D02BE08323358B727FB20661A817C6E37DB8A3D2CD9BDFE6CDDD5A256BBE9B49D16E4495E1D3B0218867B192406346506E57DEB50E4D708BEF28A2D1ACEEE140928526389035FDDEE4FFF2213FB84B63E42717D1832CD0CB7627B2B7D8C69FF5CCCFA9D590ED9F850DDD11B91908D505C739F99B5065EEE51C0446BA9EF7ED0D2D4CA94906031A7FF63C65FC9004FD8E27E58F529E165F9A06B5F21A7BA39C8D3E563DCB1F1B7F9CE59FF536BC0E71161F6B2DE25D53FF1D1BAAA75DC7B020103A381FC3081F9301D0603551D0E04160414951CF6C523FC34445750C6ABDAAFB4F3F0F2F72E3081C90603551D230481C13081BE8014951CF6C523FC34445750C6ABDAAFB4F3F0F2F72EA1819AA48197308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D82090081EDEA12A3BD5A35300C0603551D13040530030101FF300D06092A864886F70D010105050003820101001BF14EED3967A16466BD607DF48893E7149F917223A74AC58EE400626D0B2A59BC64172B78A516EAD26CBDE292EDCB2C71193372ABAE135DF25A9F56842FD7888421A10ED1198928F68622CD414B1A758F496E917269589500B69F1116A3D9943E8207774E337B07AC1D86305B25F383A93E93E36519AB553FA19A62F4A4543F8B01E66A03516E6C75B8881C7A090AAB2FDBBC1E4FF6CFE99A6D29460452546908FA779FAC9A7DF259DD4FF029BE666CDCBF26151B0B1F5BA087B65DB1258CABCAB2684D97A7B1E926600FD0A36104BB7503C9F2DADC9BD945BD61D2B6E762F566DD9DF2756EDA0A9E36BA5661495AC91CD1B36DB6AEB4B0F7AD3C84E068DB73";
            case 7:
                return "308204A830820390A003020102020900D28B81274F5CB93D300D06092A864886F70D0101050500308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D301E170D3131313030373134323331375A170D3339303232323134323331375A308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D30820120300D06092A864886F70D01010105000382010D003082010802820101009FB725CBAA9F870EFA719E58D933C40CC8D17B8DA4755428D5BEF820A815C5FD54D26823527A845373E683ACA64407F498EA8108C6D1C7FFCF3A94451C57C1FFF9C24CEEE7DA69C2E04D6CEBFD7B86D3B5F03EFC1B0FD402D0CABCE3A412FED6B5DDF7324910410DAA77C48EEA55E3F14632FA3C26866436EB680564E431F743962A67CD75C2675D886110A47A87555252DA7736CEC166C7F85B87B549D1938547AE3D91C86CCC834DDB07FA01F9BE6815E7CD72E93D4A4D66E91E8B6665B4FE7BF7992D8E14858A44536B2C2E13BA1E6AE2F3E13926EA7AD464DFDC8A27D5436CFD08C725AE11174914A0F81808BF8B663CCA03CE2FFE2E67BB5DFB9406F2F9020103A381FC3081F9301D0603551D0E04160414B0C16C27B34A5BCF6BC9BC0C2365307B91CBB8303081C90603551D230481C13081BE8014B0C16C27B34A5BCF6BC9BC0C2365307B91CBB830A1819AA48197308194310B3009060355040613025553311330110603550408130A43616C69666F726E6961311630140603550407130D4D6F756E7461696E20566965773110300E060355040A1307416E64726F69643110300E060355040B1307416E64726F69643110300E06035504031307416E64726F69643122302006092A864886F70D0109011613616E64726F696440616E64726F69642E636F6D820900D28B81274F5CB93D300C0603551D13040530030101FF300D06092A864886F70D0101050500038201010049F6C619CDBFEA336B64CEF0E3A106FC386807C50D07C619CD105CDDC902A95E9DE288F7ED0CF39219856259703C52F0748BFA288F8470D999779E9F2AF0ABF329FD2944E48DA0526FF0672D71B3618790D5AE00FDBA1376647EFB317AA099A3518FB4EB57E54616196321260DD03F44FFCBE8A4AF5A6C523DF39F40878652DB997325FCB1E31404185E1059080466B020CB00610D8B312485655A174AD1F2270ED4B8026565D617FF6DA122EAFB962C4D91CEAAB5725753BA1950D02244155827C8ABCD40C462989673DA3354B10A6964B94C80F9ECD5FB307914C473204283CC3592369547AFEEEA7668F7514F484EE92500E7EE34D40D5D32AB651C1EB319";
            // Codes outside 1 to 13, including 0, throw NullPointerException, so toSignature fails
            // before it creates a Signature.
            default:
                throw null;
        }
    }
}
