/*
 * An in-memory ContentProvider that stands in for the phone's calendar. The first path segment of
 * each URI names a table in the static tables map, which is created on first use. query, update
 * and delete pick rows through matches, and insert numbers each new row. Because tables is static
 * and is cleared in onCreate, tests register the provider and then read the rows straight from
 * tables.
 */
package com.cymedex.achievements.event;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's calendar for tests: tables calendars, events and reminders in memory, selected by
 * "column = ?" (as the app asks them).
 */
public class CalendarProviderStub extends ContentProvider {
    /**
     * Static, so a test can inspect the rows the app wrote, such as the events and reminders
     * tables, without going through a resolver.
     */
    public static final Map<String, List<ContentValues>> tables = new HashMap<>();

    static List<ContentValues> table(Uri uri) {
        // A path such as /events/5 maps to the events table; an empty list is created the first
        // time a table is used.
        return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
    }

    static boolean matches(ContentValues row, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        // Understands a single condition. Parentheses are removed, the text before the first = is
        // the column, and its value is compared as a string with the first argument: "(calendar_id
        // = ?)" with {"3"} matches a row holding 3 or "3". A missing value compares as "null".
        String column = selection.replace("(", "").replace(")", "").split("=")[0].trim();
        return String.valueOf(row.get(column)).equals(args[0]);
    }

    @Override
    public boolean onCreate() {
        // Runs when Robolectric sets the provider up, so each test that registers it starts with
        // empty tables.
        tables.clear();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Returns only the requested columns, in projection order, and a column that a row lacks
        // comes back as null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : table(uri)) {
            if (matches(row, selection, args)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // Ids follow the table's size: the first insert gets 1 and the second gets 2.
        long id = table(uri).size() + 1;
        row.put("_id", id);
        table(uri).add(row);
        // Query parameters of the insert URI are dropped before the new id is appended.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int n = 0;
        for (ContentValues row : table(uri)) {
            if (matches(row, selection, args)) {
                // Matching rows are changed in place, so the maps held in tables show the update
                // at once.
                row.putAll(values);
                n++;
            }
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = table(uri).size();
        table(uri).removeIf(row -> matches(row, selection, args));
        return before - table(uri).size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
