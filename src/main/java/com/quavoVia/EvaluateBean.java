/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.quavoVia;

public class EvaluateBean {
}
