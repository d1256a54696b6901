/*
 * Empty type with no state; only the class itself carries meaning.
 */
package com.norrofen.hifish.mine.entity;

public class ExitLoginEntity {
}
