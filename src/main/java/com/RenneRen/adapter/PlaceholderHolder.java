/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.RenneRen.adapter;

class PlaceholderHolder {
}
