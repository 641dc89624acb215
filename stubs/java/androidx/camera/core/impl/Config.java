package androidx.camera.core.impl;

/**
 * Stand-in for CameraX camera-core's Config (not served here): camera configuration, made of
 * options.
 */
public interface Config {

    /**
     * A configuration option: its id and the class of its value.
     */
    final class Option<T> {
        private final String id;
        private final Class<T> valueClass;

        private Option(String id, Class<T> valueClass) {
            this.id = id;
            this.valueClass = valueClass;
        }

        /**
         * Creates the option with the given id, taking values of valueClass.
         */
        public static <T> Option<T> create(String id, Class<T> valueClass) {
            return new Option<>(id, valueClass);
        }
    }
}
