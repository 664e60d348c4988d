/*
 * Contract for flag enums: each constant supplies its bit for a Flags mask.
 */
package com.valravo.core.flag;

@SuppressWarnings("unused")
public interface EnumFlag {
    int getBit();
}
