/*
 * Builds the two action kinds, a typed text value and an ordered map, and writes both to a Parcel
 * in one tagged format: an int tag, then either a string or a map body. Both classes share one
 * CREATOR, so the tag read first decides which class is rebuilt. Booleans travel as text, so one
 * read back is a value whose text is true or false.
 */
package com.selrorix.plugin.card.impl.action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the actions a card's engine and the app exchange. All of them can be written to a Parcel
 * and read back, maps with their values.
 */
public final class ActionCreator {

    /**
     * Every parcel starts with one of these tags. TYPE_MAP must differ from the value tags,
     * because read treats any other tag as a value.
     */
    private static final int TYPE_STRING = 0;
    private static final int TYPE_BOOLEAN = 1;
    private static final int TYPE_MAP = 2;

    private ActionCreator() {
    }

    public static IActionMap createActionMap() {
        return new ActionMap();
    }

    public static IAction createStringAction(String value) {
        return new ValueAction(TYPE_STRING, value);
    }

    public static IAction createBooleanAction(boolean value) {
        // Stored with String.valueOf, so true is held as the text true, and getString returns that
        // text.
        return new ValueAction(TYPE_BOOLEAN, String.valueOf(value));
    }

    static void write(Parcel dest, IAction action) {
        if (action instanceof ActionMap) {
            dest.writeInt(TYPE_MAP);
            ((ActionMap) action).writeBody(dest);
        } else if (action instanceof ValueAction) {
            dest.writeInt(((ValueAction) action).type);
            dest.writeString(action.getString());
        } else {
            // Any other IAction is written as a plain string value, so after a round trip it comes
            // back as a ValueAction rather than its own class. A null action is written as a
            // string tag with null text.
            dest.writeInt(TYPE_STRING);
            dest.writeString(action == null ? null : action.getString());
        }
    }

    static IAction read(Parcel source) {
        int type = source.readInt();
        if (type == TYPE_MAP) {
            // A map body reads its values through read again, so nested maps come back nested.
            return ActionMap.readBody(source);
        }
        // Every non-map tag, including tags this class never writes, becomes a ValueAction that
        // keeps that tag.
        return new ValueAction(type, source.readString());
    }

    /**
     * Android finds this through each class's static CREATOR field. Since both classes point here,
     * read picks the class from the tag.
     */
    public static final Parcelable.Creator<IAction> CREATOR = new Parcelable.Creator<IAction>() {
        @Override
        public IAction createFromParcel(Parcel source) {
            return read(source);
        }

        @Override
        public IAction[] newArray(int size) {
            return new IAction[size];
        }
    };

    public static final class ValueAction implements IAction {
        final int type;
        private final String value;

        ValueAction(int type, String value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public String getString() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            write(dest, this);
        }

        @Override
        public String toString() {
            return value;
        }

        public static final Parcelable.Creator<IAction> CREATOR = ActionCreator.CREATOR;
    }

    public static final class ActionMap implements IActionMap {
        private String event;
        private String action;
        /**
         * LinkedHashMap keeps insertion order, so writeBody sends entries in the order they were
         * put and readBody rebuilds that order. Putting a key again replaces its value in place.
         */
        private final Map<String, IAction> values = new LinkedHashMap<String, IAction>();

        @Override
        public String getEvent() {
            return event;
        }

        @Override
        public void setEvent(String event) {
            this.event = event;
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public void setAction(String action) {
            this.action = action;
        }

        @Override
        public IActionMap put(String key, IAction value) {
            values.put(key, value);
            return this;
        }

        @Override
        public IAction get(String key) {
            return values.get(key);
        }

        @Override
        public String getString(String key, String dft) {
            IAction value = values.get(key);
            String text = value != null ? value.getString() : null;
            // Falls back to dft both when the key is missing and when its value's text is null.
            // For example, after put(k, createStringAction(null)), getString(k, x) gives x.
            return text != null ? text : dft;
        }

        @Override
        public String getString() {
            // A map's text is its action name, so a map stored as a value reads as that name
            // through getString(key, dft).
            return action;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            write(dest, this);
        }

        void writeBody(Parcel dest) {
            dest.writeString(event);
            dest.writeString(action);
            dest.writeInt(values.size());
            for (Map.Entry<String, IAction> entry : values.entrySet()) {
                dest.writeString(entry.getKey());
                write(dest, entry.getValue());
            }
        }

        static ActionMap readBody(Parcel source) {
            ActionMap map = new ActionMap();
            map.event = source.readString();
            map.action = source.readString();
            // Reads in exactly writeBody's order: event, action, count, then that many key and
            // action pairs. A change to one must be made in the other.
            int size = source.readInt();
            for (int i = 0; i < size; i++) {
                String key = source.readString();
                map.values.put(key, read(source));
            }
            return map;
        }

        @Override
        public String toString() {
            return "{event=" + event + ", action=" + action + ", values=" + values + "}";
        }

        public static final Parcelable.Creator<IAction> CREATOR = ActionCreator.CREATOR;
    }
}
