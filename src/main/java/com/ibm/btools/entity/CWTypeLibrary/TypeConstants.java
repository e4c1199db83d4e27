package com.ibm.btools.entity.CWTypeLibrary;

/**
 * A marker of the classes that work with the component types of the type
 * library (the deploy and validate managers). It defines no constants, so
 * that it cannot clash with the constants of the other interfaces those
 * classes implement.
 */
public interface TypeConstants {
}
