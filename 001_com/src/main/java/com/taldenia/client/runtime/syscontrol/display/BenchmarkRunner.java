/*
 * Measures how fast the owner's surface draws a 256 by 256 image and reports whole megapixels per
 * second, or -1 when the image cannot be created. Whenever an image was created, the finally block
 * returns it to its cache.
 */
package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.platform.image.CachedImage;
import com.taldenia.client.platform.image.ImageException;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;

class BenchmarkRunner {

    private final ComputeAndSyncCommand owner;

    private BenchmarkRunner(ComputeAndSyncCommand owner) {
      this.owner = owner;
    }

    private CachedImage createBenchmarkImage(int w, int h) throws ImageException {
      CachedImage image = ComputeAndSyncCommand.getSettings(owner).createBlankImage("Benchmark", w, h);
      Graphics2D graphics = image.getGraphics();
      graphics.setColor(Color.black);
      // Src overwrites destination pixels, alpha included, so the image becomes opaque black.
      graphics.setComposite(AlphaComposite.Src);
      graphics.fillRect(0, 0, w, h);
      graphics.dispose();
      return image;
    }

    private double measureThroughput(CachedImage image) {
      int w = image.getWidth();
      int h = image.getHeight();
      Graphics2D graphics = ComputeAndSyncCommand.getSurface(owner).getGraphics();
      Shape originalClip = graphics.getClip();
      graphics.setClip(null);

      Composite originalComposite = graphics.getComposite();
      graphics.setComposite(AlphaComposite.SrcOver);
      int count = 0;
      long start = System.currentTimeMillis();

      long delta;
      int ox = 0;
      int oy = 0;
      // The loop stops only after at least 10 draws and at least one second, so the divisor below
      // is never zero, and count & 0x0F steps the draw position diagonally through offsets 0 to
      // 15.
      do {
        graphics.drawImage(image.getImage(), ox + (count & 0x0F), oy + (count & 0x0F), null);
        delta = System.currentTimeMillis();
        count++;
      } while(!(count >= 10 && delta - start >= 1000));

      graphics.setClip(originalClip);
      graphics.setComposite(originalComposite);

      // Casting w to double first keeps the pixel product out of int overflow; for example, 300
      // draws in 1500 ms give 65536 * 300 / 1.5 / 1000000 = 13.1, which is returned as 13.
      double throughput = (double)w * h * count / ((double)(delta - start) / 1000) / 1000000;

      return throughput;
    }

  public int runBenchmark() {
    CachedImage benchmarkImage = null;
    double result = -1;

    try {
      benchmarkImage = createBenchmarkImage(256, 256);
      result = measureThroughput(benchmarkImage);
    }
    catch (ImageException ie) {
      ComputeAndSyncCommand.getLog().error("Benchmark image loading exception", ie);
    }
    finally {
      if (benchmarkImage != null) {
        benchmarkImage.returnToCache();
      }
    }
    return (int) result;
  }

  BenchmarkRunner(ComputeAndSyncCommand owner, ReservedHelper unused) {
    this(owner);
  }

}
