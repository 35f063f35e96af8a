// Stand-in for Realm's runtime (in-memory, for running under Robolectric): names the in-memory store
// to open and the key it must be opened with.
package io.realm;

public class RealmConfiguration {
    static final String DEFAULT_NAME = "default.realm";

    final String name;
    final byte[] encryptionKey;
    final long schemaVersion;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.encryptionKey = builder.encryptionKey;
        this.schemaVersion = builder.schemaVersion;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private String name = DEFAULT_NAME;
        private byte[] encryptionKey;
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder encryptionKey(byte[] key) {
            // Any key, or null, is kept here; Realm requires a 64-byte key and throws
            // IllegalArgumentException for null or another length.
            this.encryptionKey = key == null ? null : key.clone();
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
