/*
 * Declares the class NoDoubleClickListener, which has no fields or methods.
 */
package com.user.login;

public class NoDoubleClickListener  {
}
