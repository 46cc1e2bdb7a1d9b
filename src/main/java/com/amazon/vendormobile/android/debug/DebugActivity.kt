package com.amazon.vendormobile.android.debug

/**
 * Changing this key breaks any params still built with the old string.
 */
class DebugActivity {
    companion object {
        /**
         * Parameter for controlling if the Debug screen shows the "Add Login" button row or not.
         */
        const val PARAM_ADD_LOGIN_ROW = "AddLoginButton"
    }
}
