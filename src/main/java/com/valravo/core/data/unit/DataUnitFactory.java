/*
 * Supplies fresh, non-null DataUnit instances for caches to fill.
 */
package com.valravo.core.data.unit;

import javax.annotation.Nonnull;

@FunctionalInterface
public interface DataUnitFactory<T extends DataUnit> {
    @Nonnull
    T newInstance();
}
