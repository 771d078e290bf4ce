/*
 * Declares an empty public class with no fields or methods.
 */
package com.RenneRen.adapter;

public class PlaceholderPublic {
}
