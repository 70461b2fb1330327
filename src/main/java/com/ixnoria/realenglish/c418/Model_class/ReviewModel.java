package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * Only named as a field type (True_false); it holds nothing.
 */
public class ReviewModel implements Serializable {
}
