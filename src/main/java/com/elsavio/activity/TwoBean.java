/*
 * Serializable type with no fields or methods of its own.
 */
package com.elsavio.activity;

import java.io.Serializable;

public class TwoBean implements Serializable{
}
