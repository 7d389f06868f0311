/*
 * Field-less Serializable passed as the sign-up fragment's parameters.
 */
package com.brivivel.android.app.ui.navigation.params;

import java.io.Serializable;

public class SignUpParams implements Serializable {

    public static SignUpParams create() {
        return new SignUpParams();
    }
}
