/*
 * Groups the digest script functions under the name "SHA" and maps function codes 1250 to 1257
 * onto their handlers. lookup builds each handler on its first request and caches it in a field,
 * so repeated lookups of one code return the same instance. Every handler receives the single
 * DigestStore held here. The handlers that read or write data also receive the Storage given to
 * the constructor.
 */
package com.taldenia.client.runtime.syscontrol.digest;

import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class DigestRegistry extends AbstractSysControlGroup
{
   /**
    * Passed only to the resource, range and file handlers; the other five handlers do not use it.
    */
   private final Storage source;
   //- Shared by all handlers so that handles created by one are visible to the others.
   private final DigestStore store = new DigestStore();
   private DigestRangeUpdate rangeUpdate;
   private DigestResourceUpdate resourceUpdate;
   private DigestAppend appendUpdate;
   private DigestCreate createHandler;
   private DigestExists existsHandler;
   private DigestFileUpdate fileUpdate;
   private DigestBinary digestHandler;
   private DigestHex hexHandler;

   public DigestRegistry(Storage source)
   {
      super("SHA");
      this.source = source;
   }

   public SysControl lookup(int functionCode)
   {
      // Codes map as follows: 1250 create, 1251 exists, 1252 whole-resource update, 1253 range
      // update, 1254 text append, 1255 binary digest, 1256 hex digest, 1257 write the digest to
      // storage.
      switch (functionCode)
      {
         case 1250:
         {
            if (createHandler == null)
            {
               createHandler = new DigestCreate(store);
            }
            return createHandler;
         }
         case 1251:
         {
            if (existsHandler == null)
            {
               existsHandler = new DigestExists(store);
            }
            return existsHandler;
         }
         case 1252:
         {
            if (resourceUpdate == null)
            {
               resourceUpdate = new DigestResourceUpdate(store, source);
            }
            return resourceUpdate;
         }
         case 1253:
         {
            if (rangeUpdate == null)
            {
               rangeUpdate = new DigestRangeUpdate(store, source);
            }
            return rangeUpdate;
         }
         case 1254:
         {
            if (appendUpdate == null)
            {
               appendUpdate = new DigestAppend(store);
            }
            return appendUpdate;
         }
         case 1255:
         {
            if (digestHandler == null)
            {
               digestHandler = new DigestBinary(store);
            }
            return digestHandler;
         }
         case 1256:
         {
            if (hexHandler == null)
            {
               hexHandler = new DigestHex(store);
            }
            return hexHandler;
         }
         case 1257:
         {
            if (fileUpdate == null)
            {
               fileUpdate = new DigestFileUpdate(store, source);
            }
            return fileUpdate;
         }
         default:
            // Codes outside 1250 to 1257 return null.
            return null;
      }
   }
}//end DigestRegistry
