package com.ixnoria.realenglish.c418.helper;

/**
 * Only named as a field type (Matching, MatchingReview); the screens write their URLs in place.
 */
public class UrlConstant {
}
