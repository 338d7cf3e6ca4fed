/*
 * Lists four path types, each holding a fixed string such as "US-1" that getPath returns;
 * getEntries gives the EnumEntries list built once from values().
 */
package com.adyen.checkout.paybybankus.internal.ui.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PayByBankUsPathType {

    US_1("US-1"),

    US_2("US-2"),

    US_3("US-3"),

    US_4("US-4");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String path;

    PayByBankUsPathType(String path) {
        this.path = path;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getPath() {
        return this.path;
    }
}
