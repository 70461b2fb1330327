package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * Only named as a field type (UpdateProfileActivity); it holds nothing.
 */
public class StateListModel implements Serializable {
}
