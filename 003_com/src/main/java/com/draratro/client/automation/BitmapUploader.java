package com.draratro.client.automation;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads an image as a 24-bit uncompressed BMP inside a multipart POST. The file body is streamed
 * and never buffered whole.
 */
public class BitmapUploader {

    // The number of rows to grab and write to the output at one time.
    private final int CHUNK_ROWS = 100;  // Rows

    // BITMAPFILEHEADER variables. This part of the file is 14 bytes long.
    private final byte fileHeader[] = new byte[14];         /* File header */
    private final byte bmpSignature[]    = {'B', 'M'};  /* Signature */
    private int bitmapSize = 0;             /* Size of bitmap file */
    private final int reserved1  = 0;                /* Reserved */
    private final int reserved2 = 0;                /* Reserved */
    /**
     * 54 is the 14-byte file header plus the 40-byte info header, so pixel rows start directly
     * after them.
     */
    private final int pixelDataOffset = 54;               /* Offset of image bits from beginning of file */

    // BITMAPINFOHEADER variables. This part of the file is 40 bytes long.
    private final byte infoHeader[] = new byte[40];   /* Info header */
    private final int infoHeaderSize = 40;             /* Size of infoHeader */
    private int width = 0;                   /* Width of bitmap image */
    private int height = 0;                  /* Number of rows of data */
    private final int planes = 1;                    /* Number of bitplanes */
    private final int bitsPerPixel = 24;                 /* Bit depth */
    private final int compression = 0;                /* Compression algorithm */
    /**
     * Overwritten in upload before use.
     */
    private int imageSize = 512*128*24/8;                    /* Compressed image size */
    private final int xPixelsPerMeter = 0;         /* Unimportant */
    private final int yPixelsPerMeter = 0;         /* Unimportant */
    private final int colorsUsed = 0;                 /* Number of colors used by the image */
    private final int colorsImportant = 0;            /* Number of important colors used.  If this value is 0, then all colors are important */    

    private byte[] toLittleEndian16( int value )
    {
        byte[] out = new byte[2];
        
        out[0] = (byte) (value & 0xFF);
        out[1] = (byte) ((value >> 8) & 0xFF);
        
        return out;
    }

    private byte[] toLittleEndian32( int value )
    {
        byte[] out = new byte[4];

        out[0] = (byte) ((value >> 0) & 0xFF);
        out[1] = (byte) ((value >> 8) & 0xFF);
        out[2] = (byte) ((value >> 16) & 0xFF);
        out[3] = (byte) ((value >> 24) & 0xFF);

        return out;
    }
    
    public String upload( String urlString, String id, String fileName, Image image, int imageWidth, int imageHeight ) throws Throwable
    {
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The boundary must not occur in the form data. The id and file name are written without
        // escaping.
        String boundary =  "*****";
        StringBuffer output = new StringBuffer();

        //Initialize URL and connection
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);

        connection.setRequestMethod("POST");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

        DataOutputStream writer = new DataOutputStream( connection.getOutputStream() );
        writer.writeBytes(twoHyphens + boundary + lineEnd);
        writer.writeBytes("Content-Disposition: form-data; name=\"stage_id\"" + lineEnd);
        writer.writeBytes(lineEnd);
        writer.writeBytes(id);
        writer.writeBytes(lineEnd);

        writer.writeBytes(twoHyphens + boundary + lineEnd);
        writer.writeBytes("Content-Disposition: form-data; name=\"upload_image\";filename=\""+fileName+"\"" + lineEnd);
        writer.writeBytes(lineEnd);

        // Each row is padded to a multiple of 4 bytes. For a width of 512 that gives 1536 bytes
        // per row.
        int rowSize = (imageWidth * 3 + 3) & ~3;
        imageSize = rowSize * imageHeight;
        // Uses the array lengths 14 and 40. For 512x128 this gives 196608+54 = 196662.
        bitmapSize = imageSize + fileHeader.length + infoHeader.length;
        
        width = imageWidth;
        height = imageHeight;
        
        // The header fields must be written in exactly this order and width to match the 54-byte
        // layout.
        writer.write( bmpSignature );
        writer.write( toLittleEndian32(bitmapSize) );
        writer.write( toLittleEndian16( 0 ) );
        writer.write( toLittleEndian16( 0 ) );
        writer.write( toLittleEndian32( pixelDataOffset ) );
        writer.write( toLittleEndian32( infoHeaderSize ) );
        writer.write( toLittleEndian32( width ) );
        writer.write( toLittleEndian32( height ) );
        writer.write( toLittleEndian16( planes ) );
        writer.write( toLittleEndian16( bitsPerPixel ) );
        writer.write( toLittleEndian32( compression ) );
        writer.write( toLittleEndian32( imageSize ) );
        writer.write( toLittleEndian32( xPixelsPerMeter ) );
        writer.write( toLittleEndian32( yPixelsPerMeter ) );
        writer.write( toLittleEndian32( colorsUsed ) );
        writer.write( toLittleEndian32( colorsImportant ) );
 
        // grab pixels in blocks (CHUNK_ROWS at a time), bottom row first
        for ( int row = imageHeight-1; row >= 0; row -= CHUNK_ROWS ) 
        {
            int o = CHUNK_ROWS;
            if ( row >= CHUNK_ROWS ) o = CHUNK_ROWS;
            else o = row+1;
            int chunk[] = new int[imageWidth*o];
            PixelGrabber grabber = new PixelGrabber(image, 0, row-o+1, imageWidth, o, chunk, 0, imageWidth);
            grabber.grabPixels();
            byte buf[] = new byte[rowSize*o];
            int index = 0;
            // Walks each chunk from its bottom row upward and writes B, G, R from the ARGB int,
            // dropping alpha.
            for ( int y=o-1; y >= 0; y-- ) 
            {
                for ( int x=0; x < imageWidth; x++ ) 
                {
                    int Pixel = chunk[ x + y*imageWidth ];
                    buf[index + 0] = (byte) (Pixel & 0xff);
                    buf[index + 1] = (byte) ((Pixel >> 8) & 0xff);
                    buf[index + 2] = (byte) ((Pixel >> 16) & 0xff);
                    index += 3;
                }
                index += rowSize - imageWidth*3;
            }
            
            writer.write(buf);
        }

        writer.writeBytes(lineEnd);
        writer.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
    
        writer.flush();
        writer.close();

        // Reads the whole response one byte at a time as Latin-1-like chars, so multibyte text is
        // not decoded.
        InputStream is = connection.getInputStream();
        
        int ch = 0;

        while (ch > -1) 
        {
            ch = is.read();
            if ( ch > -1 ) 
            {
                output.append((char)ch);
            }
        }
        
        is.close();
        
        connection.disconnect();

        return(output.toString());
    }


}
