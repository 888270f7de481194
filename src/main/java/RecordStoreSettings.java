/*
 * Keeps a few app settings in record 1 of the RMS record store named by storeName. serialize packs
 * the fields in a fixed order, and load reads them back in that same order, so adding or
 * reordering a field must change both. save adds the record when the store is empty and overwrites
 * record 1 otherwise. load on an empty store resets the defaults and saves them, which creates
 * that record. All storage errors are swallowed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStoreSettings {

    public String deviceInfoSent = "false";
    boolean registered = false;
    private boolean isNewRecord;
    private String storeName = "RFC_32";
    String userId = "0";
    int girlIndex = 0;
    int eventIndex = 0;

    /**
     * Writes deviceInfoSent, registered, userId, girlIndex and eventIndex in that order, and
     * returns null if writing fails.
     */
    private byte[] serialize() {
        byte data[] = null;
        ByteArrayOutputStream bo = null;
        DataOutputStream dos = null;
        try {
            bo = new ByteArrayOutputStream();
            dos = new DataOutputStream(bo);
            dos.writeUTF(this.deviceInfoSent);
            dos.writeBoolean(this.registered);
            dos.writeUTF(this.userId);
            dos.writeInt(this.girlIndex);
            dos.writeInt(this.eventIndex);
            data = bo.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                dos.close();
            } catch (Exception e) {
            }
            try {
                bo.close();
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * The MIDlet argument is ignored; fields keep their declared defaults until load runs.
     */
    public RecordStoreSettings(AxeTeaserMIDlet mid) {
    }

    public RecordStoreSettings(Alarm_Midlet mid) {
    }

    public final void save() {
        try {
            RecordStore rs = RecordStore.openRecordStore(this.storeName, true);
            int rsSize = rs.getNumRecords();
            // The first record added to a newly created store gets id 1, which is the id that
            // setRecord and load use later.
            if (rsSize <= 0) {
                this.isNewRecord = true;
            } else {
                this.isNewRecord = false;
            }

            byte[] record = this.serialize();

            try {
                if (this.isNewRecord) {
                    rs.addRecord(record, 0, record.length);
                } else {
                    rs.setRecord(1, record, 0, record.length);
                }
            } catch (RecordStoreNotFoundException rsnfe) {
            } catch (Exception e) {
            }

            rs.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    public final void load() {
        try {
            RecordStore rs = RecordStore.openRecordStore(this.storeName, true);
            int rsSize = rs.getNumRecords();
            // An empty store means first use: defaults are restored and saved, so the next load
            // finds record 1.
            if (rsSize <= 0) {
                rs.closeRecordStore();
                this.deviceInfoSent = "false";
                this.registered = false;
                this.userId = "0";
                this.girlIndex = 0;
                this.eventIndex = 0;
                this.save();
            } else {

                // A read failure partway through keeps the fields already read and the old values
                // of the rest.
                byte data[] = rs.getRecord(1);
                DataInputStream di = null;
                try {
                    di = new DataInputStream(new ByteArrayInputStream(data));
                    this.deviceInfoSent = di.readUTF();
                    this.registered = di.readBoolean();
                    this.userId = di.readUTF();
                    this.girlIndex = di.readInt();
                    this.eventIndex = di.readInt();

                } catch (Exception ex) {
                } finally {
                    try {
                        di.close();
                    } catch (Exception e) {
                    }
                }
                rs.closeRecordStore();
            }
        } catch (Exception ex) {
        }
    }
}
