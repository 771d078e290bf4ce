/*
 * Empty interface that declares no methods.
 */
package com.RenneRen.view;

interface PagerMarker {
}
