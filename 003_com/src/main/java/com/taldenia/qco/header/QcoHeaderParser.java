/*
 * Validates a QCO header: a fixed magic int must be at offset 0 and version 5 at offset 4. It then
 * reads a class ID from the byte whose offset is stored at byte 12 and accepts only 15 or 1.
 */
package com.taldenia.qco.header;

public class QcoHeaderParser {
    private final int MAGIC = 1363365702;
    private ByteReader reader;
    private int classId;

    public final void parse(byte[] bytes) {
        this.reader = new ByteReader(bytes);
        int magic = (int)this.reader.readInt(0);
        int version = (int)this.reader.readInt(4);
        if (1363365702 == magic && 5 == version) {
            this.classId = this.readClassId();
            // 15 and 1 are the GLOBAL and SCREEN class IDs named in the error message.
            if (this.classId == 15 || this.classId == 1) {
                return;
            }

            throw new RuntimeException("QCO header validation failed. Expected GLOBAL or SCREEN classID, found " + this.classId);
        } else {
            throw new RuntimeException("QcoHeaderParser - invalid file format: signature 0x" + Integer.toHexString(magic) + " version " + version);
        }
    }

    public int getClassId() {
        return this.classId;
    }

    private int readClassId() {
        // readByte is signed, so a class ID byte above 127 reads as negative and fails validation.
        return this.reader.readByte(this.readClassIdOffset());
    }

    private int readClassIdOffset() {
        // Masking to 0 to 255 keeps an offset byte above 127 from turning negative.
        return this.reader.readByte(12) & 255;
    }
}
