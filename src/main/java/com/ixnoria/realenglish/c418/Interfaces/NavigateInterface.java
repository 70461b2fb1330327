/*
 * A one-method callback reporting a tapped tile's content type and label.
 */
package com.ixnoria.realenglish.c418.Interfaces;

/**
 * Told which tile of a chapter section was tapped: its content type and label.
 */
public interface NavigateInterface {
    void navType(String type, String label);
}
