/*
 * Declares an empty class with no fields or methods.
 */
package main.opalyer.business.sdk;

public class PayActivity {}
