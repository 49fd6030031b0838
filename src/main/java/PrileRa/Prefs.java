package PrileRa;

import javax.microedition.rms.RecordStore;

/**
 * Saved settings, one RecordStore a key with the value in its first record, so they outlive a
 * restart of the MIDlet.
 */
final class Prefs {

    // "" when nothing has been saved under the key
    static String load(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            String value = "";
            if (store.getNumRecords() > 0) {
                value = new String(store.getRecord(1));
            }
            store.closeRecordStore();
            return value;
        } catch (Exception localException) {
            return "";
        }
    }

    static void save(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception localException) {
        }
    }
}
