/*
 * Declares no members; it behaves exactly as SmartLockLoginActivity.
 */
package com.sylato;

public class LoginActivity extends SmartLockLoginActivity {
}
