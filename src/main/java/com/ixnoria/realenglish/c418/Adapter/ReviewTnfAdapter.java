/*
 * Declares an empty public class in the adapter package, with no members.
 */
package com.ixnoria.realenglish.c418.Adapter;

public class ReviewTnfAdapter {
}
