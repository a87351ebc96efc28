/*
 * Stand-in for the packing tool's runtime class lib.RecordStore: bpenRecordStore opens the MIDP
 * record store.
 */
package lib;

import javax.microedition.rms.RecordStoreException;

public final class RecordStore {
    private RecordStore() {
    }

    public static javax.microedition.rms.RecordStore bpenRecordStore(String name, boolean create) throws RecordStoreException {
        return javax.microedition.rms.RecordStore.openRecordStore(name, create);
    }
}
