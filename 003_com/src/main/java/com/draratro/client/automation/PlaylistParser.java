/*
 * Parses an MPLS playlist file and sorts its stream entries by kind. parse loads the file through
 * MplsReader, checks the 8-byte type tag, reads the app-info user-operation mask into uoMask, then
 * walks each play item: clip name, codec, in and out times, the item's own mask, any extra angles,
 * and its stream table. Each stream goes through readStream, which files audio,
 * presentation-graphics and subtitle entries into their lists by coding type. After each item the
 * cursor is realigned from the item's length field, so fields the loop does not read are passed
 * over.
 */
package com.draratro.client.automation;

import com.taldenia.client.runtime.syscontrol.functions.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PlaylistParser
{
    private final ArrayList audioStreams = new ArrayList();
    private final ArrayList subtitleStreams = new ArrayList();
    private final ArrayList graphicsStreams = new ArrayList();
    private final ArrayList clipItems = new ArrayList();
    private final File file;
    private MplsReader reader;

    public UserOperationMask uoMask = null;

    public PlaylistParser(File file)
    {
        this.file = file;
    }

    /**
     * The 64-bit mask is read as raw big-endian bits; UserOperationMask then reverses their order.
     */
    private UserOperationMask readUoMask(MplsReader reader)
    {
        long bits = reader.readInt64();
        return new UserOperationMask(this, bits);
    }
    
    /**
     * Passes the block's 4-byte length, a byte and the playback type byte, then a 2-byte field.
     * Both branches read the same 2 bytes, so the cursor lands on the mask for any playback type.
     */
    private UserOperationMask readAppInfo(MplsReader reader)
    {
        reader.readInt32();
        reader.readByte();
        byte playbackType = reader.readByte();
        if (playbackType == (byte)2 || playbackType == (byte)3)
        {
            reader.readInt16();
        }
        else 
        {
            reader.readInt16();
        }

        return readUoMask(reader);  

    }
    
    public void parse() throws IOException, Exception
    {
        //read
        reader = new MplsReader(file);
        reader.load();
        
        //check id
        String id = reader.readString(8);
        // Only the tags MPLS0100 and MPLS0200 are accepted, in any letter case; anything else ends
        // parsing with an exception before any item is read.
        if (id.equalsIgnoreCase("MPLS0100") || id.equalsIgnoreCase("MPLS0200"))
        {

        }
        else
        {
            throw new Exception("Unknown File type '" + id + "'");
        }
        
        // Three absolute offsets follow the tag; only the playlist offset is used, to seek past
        // app info.
        int playlistStartAddress = reader.readInt32();
        int playlistMarkStartAddress = reader.readInt32();
        int extensionsStartAddress = reader.readInt32();
        // With the 8-byte tag and three 4-byte offsets read, skipping 20 puts the cursor at 40,
        // where app info starts.
        reader.skip( 20 );
        //app info
        uoMask = readAppInfo(reader);
        // The seek is absolute, so whatever app info holds after the mask does not affect item
        // parsing.
        reader.seek(playlistStartAddress);
        // Playlist header: 4-byte length, 2 reserved bytes, then play-item and sub-item counts;
        // sub-items are only logged.
        int playListLength = reader.readInt32();
        int reserved1 = reader.readInt16();
        int itemCount = reader.readInt16();
        int subitemCount = reader.readInt16();

        Log.logDefault("itemCount: " + itemCount);
        Log.logDefault("subitemCount: " + subitemCount);

        for (int itemPos=0; itemPos<itemCount; itemPos++)
        {
            ClipItem clipItem = new ClipItem(this);
            clipItems.add(clipItem);
             
            // itemStartPos marks where the 2-byte length starts; that length counts only the bytes
            // after it, which is why the realignment adds 2.
            int itemStartPos = reader.getPosition();
            int length = reader.readInt16();
                        
            clipItem.clipName = reader.readString(5);

            clipItem.codecId = reader.readString(4);
            reader.readByte();
            byte b = reader.readByte();
            // Bit 4 is the multi-angle flag and the low four bits are the condition; e.g. 0x15
            // gives multiAngle 1 and condition 5.
            int multiAngle = (b >> 4) & 0x01;
            int condition = b & 0x0f;
            int stcId = reader.readByte();
            // times are stored in 45 kHz clock ticks
            int inTime = reader.readInt32();
            // A value with the top bit set would read negative, so that bit is cleared before
            // converting; e.g. 90000 ticks give 2.0 seconds.
            if (inTime < 0) inTime &= 0x7fffffff;
            double timeIn = inTime / 45000.0;
            int outTime = reader.readInt32();
            if (outTime < 0) outTime &= 0x7fffffff;
            double timeOut = outTime / 45000.0;
            clipItem.uoMask = readUoMask(reader);
            reader.skip( 4 );

            // peekByte leaves the angle count unread and skip(2) passes it and the byte after it;
            // each extra angle then takes 5+4+1 bytes. The item itself is the first angle, so 3
            // angles give 2 entries, 20 bytes.
            if (multiAngle > 0)
            {
                byte numberOfAngles = reader.peekByte();
                reader.skip( 2 );
                for (int angle=0; angle<numberOfAngles-1; angle++)
                {
                    reader.readString( 5 );
                    reader.readString( 4 );
                    reader.skip(1);
                }
            }
            
            // Stream table header: 2-byte length, 2 skipped bytes, one count byte per stream kind,
            // then 5 more skipped bytes.
            int streamTableLength = reader.readInt16();
            reader.skip( 2 );
            byte videoCount = reader.readByte();
            byte audioCount = reader.readByte();
            byte pgCount = reader.readByte();
            byte igCount = reader.readByte();
            byte secVideoCount = reader.readByte();
            byte secAudioCount = reader.readByte();
            int pipPgCount = reader.readByte();
            reader.skip( 5 );
            
            Log.logDefault("VIDEO COUNT: " + videoCount);
            Log.logDefault("streamCountAudio: " + audioCount);
             
            
            // Every entry must be read even when its result is unused, since each read moves the
            // cursor to the next entry; readStream itself adds entries to the lists.
            for (int stream=0; stream<videoCount; stream++)
            {
                StreamEntry entry = readStream(reader);               
            }
            for (int stream=0; stream<audioCount; stream++)
            {
                StreamEntry entry = readStream(reader);
            }
            for (int stream=0; stream<pgCount; stream++)
            {
                StreamEntry entry = readStream(reader);
            }
            for (int stream=0; stream<igCount; stream++)
            {
                StreamEntry entry = readStream(reader);
            }
            for (int stream=0; stream<secVideoCount; stream++)
            {
                // Secondary video entries carry 2 extra bytes and secondary audio entries 6,
                // skipped after each entry.
                StreamEntry entry = readStream(reader);
                reader.skip( 2 );
            }
            for (int stream=0; stream<secAudioCount; stream++)
            {
                StreamEntry entry = readStream(reader);
                reader.skip( 6 );
            }
            
            // Realigns to the next item: e.g. length 100 with 80 bytes consumed since itemStartPos
            // skips 22, landing at itemStartPos + 102.
            int currentPos = reader.getPosition();
            int consumed = currentPos - itemStartPos;
            reader.skip((int)(length - consumed + 2));
        }
    }
    
    /**
     * Reads one entry made of two length-prefixed blocks: the stream-reference block, giving
     * streamId according to its type byte, and the attribute block, giving coding type and
     * language. After each block the cursor is set from the block's start plus its length, so
     * unread fields and unknown types are passed over without losing alignment.
     */
    private StreamEntry readStream(MplsReader reader )
    {
        StreamEntry entry = new StreamEntry(this);

        reader.getPosition();
        byte stLen = reader.readByte();
        int startPos = reader.getPosition();
        byte sT = reader.readByte();
        int streamId = 0;
        int alangLen=0;
        int langLen=0;
        // Each reference type puts 0 to 2 bytes before its 2-byte id; any other type leaves
        // streamId at 0.
        switch (sT)
        {
            case 0x01:
                streamId = reader.readInt16();
                break;
            case 0x02:
                int cogniLen = reader.readByte();
                int inPgStream = reader.readByte();
                streamId = reader.readInt16();
                break;
            case 0x03:
                int inGrStream = reader.readByte();
                streamId = reader.readInt16();
                break;
            case 0x04:
                alangLen = reader.readByte();
                langLen = reader.readByte();
                streamId = reader.readInt16();
                break;
        }

        Log.logDefault("\nSTREAM ID: " + streamId);
        
        // stLen counts the bytes after the length byte, so e.g. stLen 9 with startPos 200 seeks to
        // 209, the attribute block's length byte.
        reader.seek(startPos + stLen);    
        
        byte inLen = reader.readByte();
        int inStartPos = reader.getPosition();
        byte inSt = reader.readByte();
        Log.logDefault("streamType: " + inSt);

        String lang = "";
        int audioFormat = 0;
        // Codes above 0x7F are cast to byte because inSt is signed; 0x80 as a byte is -128.
        switch (inSt)
        {
            case (byte) 0x80: //LPCM AUDIO
            case (byte) 0x81: //AC3 AUDIO                            
            case (byte) 0x82: //DTS AUDIO
            case (byte) 0x83: //TrueHD AUDIO
            case (byte) 0x84: //AC3 + AUDIO
            case (byte) 0x85: //DTS HD AUDIO
            case (byte) 0x86: //DTS HD MasterAudio AUDIO
            case (byte) 0xa1: //AC3(secondary)+ AUDIO
            case (byte) 0xa2: //DTS HD(secondary)+ AUDIO
            case 0x03: //mpeg-1 audio
            case 0x04: //mpeg-2 audio
                // Audio attributes are one format byte, then a 3-character language code.
                audioFormat = reader.readByte();
                lang = reader.readString(3);
                Log.logDefault("AUDIO LANG: " + lang);
                entry.language = lang;
                audioStreams.add(entry);
                break;

            // 0x90 and 0x91 go to graphicsStreams, 0x92 to subtitleStreams after one extra byte;
            // any other code keeps a null language and joins no list.
            case (byte) 0x90: //pg
            case (byte) 0x91:
                lang = reader.readString(3);
                Log.logDefault("GRAPHICS LANG: " + lang);
                entry.language = lang;
                graphicsStreams.add(entry);
                break;
            case (byte) 0x92:
                int test = reader.readByte();
                lang = reader.readString(3);
                Log.logDefault("SUBTITLE LANG: " + lang);
                entry.language = lang;
                subtitleStreams.add(entry);
                break;
        }
        
        // Realigns to the next entry from the attribute block's start, as with the reference
        // block.
        reader.seek(inStartPos + inLen);

        // streamType keeps the signed byte value, so coding type 0x80 is stored as -128.
        entry.streamId = streamId;
        entry.streamType = inSt;

        return entry;             
    }

}
