/*
 * Registers the "STRING" system control and maps six ids to text commands. Each command is created
 * on its first lookup and reused afterwards. Only the Base64 encoder and the file saver receive
 * the ResourceStore; the other four take no host.
 */
package com.taldenia.client.runtime.syscontrol.text;

import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.Command;
import com.taldenia.client.runtime.syscontrol.SystemControl;

public class TextControl extends SystemControl {
  private final ResourceStore host;
  private HexEncodeCommand hexCommand;
  private SaveFileCommand saveFileCommand;
  private Base64EncodeCommand base64EncodeCommand;
  private UrlDecodeCommand urlDecodeCommand;
  private UrlEncodeCommand urlEncodeCommand;
  private UrlFileNameCommand urlFileNameCommand;

  public TextControl(ResourceStore host) {
    super("STRING");
    this.host = host;
  }

  /**
   * Ids 200 to 205 map, in order, to hex encoding, URL encoding, URL decoding, file name from URL,
   * Base64 encoding of a resource, and saving decoded Base64 to a file. Any other id returns null.
   */
  public Command lookup(int id) {
    switch (id) {
      case 200:
        if (this.hexCommand == null) {
          this.hexCommand = new HexEncodeCommand();
        }

        return this.hexCommand;
      case 201:
        if (this.urlEncodeCommand == null) {
          this.urlEncodeCommand = new UrlEncodeCommand();
        }

        return this.urlEncodeCommand;
      case 202:
        if (this.urlDecodeCommand == null) {
          this.urlDecodeCommand = new UrlDecodeCommand();
        }

        return this.urlDecodeCommand;
      case 203:
        if (this.urlFileNameCommand == null) {
          this.urlFileNameCommand = new UrlFileNameCommand();
        }

        return this.urlFileNameCommand;
      case 204:
        if (this.base64EncodeCommand == null) {
          this.base64EncodeCommand = new Base64EncodeCommand(this.host);
        }

        return this.base64EncodeCommand;
      case 205:
        if (this.saveFileCommand == null) {
          this.saveFileCommand = new SaveFileCommand(this.host);
        }

        return this.saveFileCommand;
      default:
        return null;
    }
  }
}
