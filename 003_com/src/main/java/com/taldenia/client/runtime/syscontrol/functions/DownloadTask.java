package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resources.ResourceLoader;
import com.taldenia.client.runtime.syscontrol.EventEmitter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One remap download. Its state moves PENDING to DONE or FAILED; cancel() may be set from another
 * thread while the worker is reading.
 */
public class DownloadTask
{
    public static int STATE_PENDING = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_FAILED = -1;
    public static int STATE_DONE = 2;
    
    private String url;
    private FileTag tag;
    private ResourceManager remapper;
    private ImageManager platform;
    private EventEmitter callback;

    private ByteArrayOutputStream buffer;

    private int state;
    /**
     * Not volatile: the worker may not see a cancel() made on another thread right away.
     */
    private boolean cancelled;

    public DownloadTask(String url, FileTag tag, ResourceManager remapper, ImageManager platform, EventEmitter callback)
    {
        this.url = url;

        this.tag = tag;
        this.state = STATE_PENDING;
        this.cancelled = false;
        this.platform = platform;
        this.remapper = remapper;
        this.callback = callback;
    }

    public ResourceManager getRemapper()
    {
        return this.remapper;
    }

    public int getState()
    {
        return this.state;
    }

    public URL toUrl()
    throws Throwable
    {
        return new URL(this.url);
    }

    public FileTag getFileTag()
    {
        return this.tag;
    }

    public ImageManager getPlatform()
    {
        return this.platform;
    }

    public void cancel()
    {
        this.cancelled = true;
    }
    
    public boolean isCancelled()
    {
        return this.cancelled;
    }
    
    public boolean isFinished()
    {
        // A cancelled task counts as finished even while its state is still PENDING.
        return ((this.isCancelled()) || (this.state == STATE_DONE) || (this.state == STATE_FAILED));
    }

    // Don't allow access to the buffer object directly.
    public byte[] getData()
    {
        if (this.buffer == null)
        {
            return null;
        }

        return this.buffer.toByteArray();
    }
    
    public void clearBuffer()
    {
        this.buffer = null;
    }

    public void reportFailure()
    {
        // 16007 is the status code the callback receives when a download fails.
        this.callback.emit(16007, 0, -1, this.getFileTag().getValue(), this.url);
    }

    public void applyRemap()
    {
        try
        {
            ResourceManager remapper = this.getRemapper();
            ResourceLoader loader;
         
            // getData() is null if the download never made a buffer; the failure then shows up
            // inside the loader or in this catch.
            loader = this.createImage(this.getData(), this.toUrl(), this.getPlatform());
            remapper.remap(this.getFileTag(), loader);
        }
        catch (Throwable exc)
        {
            // Log any exception locally.  Because of the asynchronous nature
            // of the remap, we can't return a fail code.
            Log.logMessage("failed to remap: " + exc.getMessage());
        }
    }

    public void download()
    {
        try
        {
            // Create the connection and download stream.
            HttpURLConnection connection = (HttpURLConnection) this.toUrl().openConnection();
            connection.connect();

            // Get the input stream.
            InputStream stream = connection.getInputStream();

            // Create the buffer for the resource.
            this.buffer = new ByteArrayOutputStream(1024);
            
            // Create the buffer to read in chunks.
            byte[] chunk = new byte[1024];

            // Read in the stream in 1K chunks.
            int bytesRead = 0;
            // read() returns -1 at end of stream, which ends the loop; a read of 0 bytes just
            // loops again.
            while (bytesRead > -1)
            {
                // Read a block of data from the stream.
                bytesRead = stream.read(chunk);

                // Cancellation is checked only after each read returns, so a stalled read delays
                // the cancel.
                if (this.isCancelled())
                {
                    // Set the state to failed.
                    this.state = STATE_FAILED;
                    
                    // Shut down the stream and connection.
                    stream.close();
                    connection.disconnect();

                    // All done.
                    return;
                }

                // No sense to write 0 bytes.
                if (bytesRead > 0)
                {
                    // Write the block to the buffer.
                    this.buffer.write(chunk, 0, bytesRead);
                }
            }

            // Shut down the stream and connection.
            stream.close();
            connection.disconnect();

            // Set the state to done.
            this.state = STATE_DONE;
        }
        catch (Throwable exc)
        {
            // Log any exception locally.
            Log.logMessage("download failed: " + exc.getMessage());

            // Set the state to failed.
            this.state = STATE_FAILED;
        }
    }

    private ResourceLoader createImage(byte[] imageBuffer, URL url, ImageManager platform)
    {
        return new ImageLoader(this, platform, imageBuffer, url);
    }

}
