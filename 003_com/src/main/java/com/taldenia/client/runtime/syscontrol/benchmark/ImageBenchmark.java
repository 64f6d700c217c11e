package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.image.ImageException;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Encapsulates a benchmark test routine for image to back-buffer blitting
 * speed.
 */
class ImageBenchmark {
  /**
   * Supplies the image factory, the drawing canvas and the logger through CommitControl's static
   * accessors.
   */
  private final CommitControl owner;

  /**
   * Initialises the benchmark.
   *
   * @param owner Control providing the image factory, drawing surface and logger.
   */
  ImageBenchmark(final CommitControl owner) {
    this.owner = owner;
  }

  /**
   * Creates a benchmark image of the specified dimensions.
   * <p>
   * The newly created image has a width and height of the specified size. The
   * image will be filled with black and have an opaque alpha plane.
   *
   * @param imageWidth  Width of the new image.
   * @param imageHeight Height of the new image.
   * @return The newly-created image.
   *
   * @throws ImageException
   *          If the image cannot be created.
   */
  private PlatformImage createBenchmarkImage(
    final int imageWidth, final int imageHeight
  )
  throws ImageException {
    final PlatformImage sourceImg = CommitControl.surfaceOf(owner)
									      .createBlankImage(
      "Benchmark",
      imageWidth,
      imageHeight
    );

    final Graphics2D source = sourceImg.getGraphics();
    source.setColor(Color.black);
    // Src replaces every pixel, alpha included, so the image ends up opaque black whatever the
    // blank image held before.
    source.setComposite(AlphaComposite.Src);
    source.fillRect(0, 0, imageWidth, imageHeight);
    source.dispose();
    return sourceImg;
  }

  /**
   * Measures the speed at which the supplied image can be rendered to the
   * back buffer
   *
   * @param image The image to be rendered.
   * @return The rendering speed in mega-pixels per second.
   */
  private double measureThroughput(final PlatformImage image) {
    // Width and height of the supplied image.
    final int width = image.getWidth();
    final int height = image.getHeight();

    // Obtain the surface to use for drawing.
    final Graphics2D g = CommitControl.canvasOf(owner)
			     .getGraphics();

    // Backup system state before the benchmark.
    final Shape originalClip = g.getClip();
    // Clearing the clip lets every draw reach the surface; the original clip is restored once the
    // loop ends.
    g.setClip(null);
    final Composite originalComposite = g.getComposite();
    g.setComposite(AlphaComposite.SrcOver);

    final long startTime = System.currentTimeMillis();
    long undertest = startTime;
    int renderNum = 0;

    // Render the image repeatedly for at least 1 second. The drawing
    // position is shifted by one pixel on each render, wrapping every 16
    // renders. Runs at least 10 times.
    int x = 0, y = 0;

    do {
      // The offset cycles through 0 to 15 on both axes, so render 17 draws at (1, 1) and render 16
      // at (0, 0).
      g.drawImage(image.getImage(), x + (renderNum & 0xF), y + (renderNum & 0xF), null);

      final long now = System.currentTimeMillis();
      undertest = now;
      renderNum++;
    } while ((renderNum < 10) || ((undertest - startTime) < 1000));

    // Restore the graphics state.
    g.setClip(originalClip);
    g.setComposite(originalComposite);

    // Calculate mega-pixels drawn per second.
    final double mpixPerSecond = ((long) width) * ((long) height) * renderNum / ((undertest - startTime) / 1000.0) / 1000000.0;

    // The loop exits only after 10 renders and at least 1000 ms, so the divisor is never zero. For
    // example, 500 draws of 256x256 in 1.25 s give 65536 * 500 / 1.25 / 1e6 = 26.2.
    return mpixPerSecond;
  }

  /**
   * Runs the benchmark.
   *
   * @return Benchmark result in mega-pixels per second, or -1 on failure.
   */
  public int runBenchmark() {
    PlatformImage benchmarkImage = null;
    // Stays -1.0 if image creation fails. The final cast truncates, so 26.9 returns 26 and -1.0
    // returns -1.
    double throughput = -1.0;

    try {
      benchmarkImage = createBenchmarkImage(256, 256);
      throughput = measureThroughput(benchmarkImage);
    }
    // Should the image creation fail.
    catch (final ImageException e) {
      // Only ImageException is caught here; any other exception still propagates after the finally
      // block.
      CommitControl.logger().error(
	"Benchmark image loading exception",
	e
      );
    }
    // Release the image whatever the outcome.
    finally {
      // Null when createBenchmarkImage threw before returning.
      if (benchmarkImage != null) {
	benchmarkImage.dispose();
      }
    }

    // Return rounded number of mega-pixels per second.
    return (int) throughput;
  }
}
