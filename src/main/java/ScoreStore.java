/*
 * Holds the score table string as one writeUTF record in store "Mim", with every member static.
 * getScoreTable loads once and closes the store. After that it returns only the cache. load opens
 * the store on each call, but reads or seeds record 1 only on its first successful run. save
 * writes record 1, opening and closing the store around the write when it is not already open, and
 * updates the cache. Failures are printed or ignored, so if the store cannot be opened,
 * getScoreTable returns null.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the score table string in record 1 of store "Mim", cached in cachedScoreTable after the
 * first load.
 */
final class ScoreStore {

    /**
     * Non-null only between a load and the next close.
     */
    static RecordStore recordStore;
    /**
     * Set once record 1 has been read or seeded. Nothing here resets it, so later getScoreTable
     * calls skip the store entirely.
     */
    static boolean loaded = false;
    static String cachedScoreTable;
    static final String DEFAULT_SCORE_TABLE = "A@0/B*0~C^0(D)0!E#0%F&0>1";

    private ScoreStore() {
    }

    /**
     * The store is empty here, so the added record becomes record 1, the one save later
     * overwrites. If the write fails, the store is closed at once.
     */
    private static void writeDefaultRecord() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            byte[] byteArray;
            try {
                cachedScoreTable = DEFAULT_SCORE_TABLE;
                dataOutputStream.writeUTF(cachedScoreTable);
                byteArray = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
            } catch (IOException ioe) {
                System.out.println(ioe);
                throw new RecordStoreException();
            }
            recordStore.addRecord(byteArray, 0, byteArray.length);
        } catch (RecordStoreException ex) {
            close();
            System.out.println(ex);
        }
    }

    static final void load() {
        try {
            // The store is opened before the loaded check, so save can call load to get an open
            // store even after the first load.
            recordStore = RecordStore.openRecordStore("Mim", true);
            if (loaded) {
                return;
            }

            if (recordStore.getNumRecords() == 0) {
                writeDefaultRecord();
            } else {
                byte[] byteArray;
                if ((byteArray = recordStore.getRecord(1)) != null) {
                  try{
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
                    DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                    cachedScoreTable = dataInputStream.readUTF();
                    dataInputStream.close();
                    // An empty stored string is replaced by the default and written back. save
                    // finds recordStore open here and leaves it open.
                    if(cachedScoreTable.equals("")){
                        cachedScoreTable = DEFAULT_SCORE_TABLE;
                        save(cachedScoreTable);
                    }
                  }catch(IOException ioe){
                    
                  }
                }
            }
            loaded = true;

        } catch (RecordStoreException ex) {
            System.out.println(ex);
        }
    }

    static final void close() {
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch (RecordStoreException re) {
            }

            recordStore = null;
        }
    }

    /**
     * writeUTF throws for strings longer than 65535 encoded bytes. That IOException becomes a
     * RecordStoreException, which is swallowed.
     */
    static final void save(String scoreTable) {
        try {
            byte[] byteArray;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                dataOutputStream.writeUTF(scoreTable);
                byteArray = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
            } catch (IOException ioe) {
                throw new RecordStoreException();
            }
            // A closed store is opened through load, written and closed again. An already open
            // store is left open for its owner. Record 1 must exist; load guarantees this by
            // seeding an empty store.
            if (recordStore == null) {
                load();
                recordStore.setRecord(1, byteArray, 0, byteArray.length);
                close();
            } else {
                recordStore.setRecord(1, byteArray, 0, byteArray.length);
            }
        } catch (RecordStoreException ex) {
        }
        // The cache is updated even when the write failed, so in memory the table can then differ
        // from what is stored.
        cachedScoreTable = scoreTable;
    }

    static final String getScoreTable() {
        if (!loaded) {
            load();
            close();
        }
        return cachedScoreTable;
    }
}
