/*
 * Keeps a per-appId cache of parsed remote config, split into a key/value map, two per-name
 * boolean maps, the parsed object and a version string. Readers call int__2 first, which fills all
 * five maps from stored bytes the first time an appId is asked for. do__8 replaces the cache from
 * fresh bytes and writes a reduced copy back to storage. Missing names or keys read as null or
 * false.
 */
package com.google.android.gms.c;

import com.google.android.gms.measurement.AppMeasurement;

import java.io.IOException;
import java.util.Map;

public class ad extends ai {

   /**
    * All five maps are keyed by appId and written together, so one appId's entries describe the
    * same config.
    */
   private final Map<String, Map<String, String>> do__3 = new android.support.v4.util.ArrayMap();
   private final Map<String, Map<String, Boolean>> if_ = new android.support.v4.util.ArrayMap();
   private final Map<String, Map<String, Boolean>> for_ = new android.support.v4.util.ArrayMap();
   private final Map<String, aw.con> int_ = new android.support.v4.util.ArrayMap();
   private final Map<String, String> new_ = new android.support.v4.util.ArrayMap();


   ad(af context) {
      super(context);
   }

   /**
    * Null bytes give an empty config rather than null; null comes back only when parsing throws
    * IOException.
    */
   private aw.con do__3(String appId, byte[] data) {
      aw.con config;
      if(data == null) {
         config = new aw.con();
      } else {
         br input = br.do__2(data);
         config = new aw.con();

         try {
            config.if_(input);
            this.short_().static_().do__4("Parsed config. version, gmp_app_id", config.do__2, config.if_);
         } catch (IOException e) {
            this.short_().import_().do__4("Unable to merge remote config. appId", y.do__3(appId), e);
            return null;
         }
      }

      return config;
   }

   /**
    * Null pairs are skipped, and a repeated key keeps the value of its last pair.
    */
   private Map<String, String> do__4(aw.con config) {
      android.support.v4.util.ArrayMap values = new android.support.v4.util.ArrayMap();
      aw.nul[] pairs;
      if(config != null && config.int_ != null) {
         pairs = config.int_;
         int count = pairs.length;

         for(int i = 0; i < count; ++i) {
            aw.nul pair = pairs[i];
            if(pair != null) {
               values.put(pair.do__2, pair.if_);
            }
         }
      }

      return values;
   }

   /**
    * Both maps are rebuilt and replace the appId's old ones, so names from an earlier config do
    * not linger; for two entries named "a" with if_ true then false, "a" ends up false.
    */
   private void do__5(String appId, aw.con config) {
      android.support.v4.util.ArrayMap enabled = new android.support.v4.util.ArrayMap();
      android.support.v4.util.ArrayMap flags = new android.support.v4.util.ArrayMap();
      if(config != null && config.new_ != null) {
         aw.aux[] entries = config.new_;
         int count = entries.length;

         for(int i = 0; i < count; ++i) {
            aw.aux entry = entries[i];
            if(entry != null) {
               // Replace the entry's name with its mapped name when one exists
               String mappedName = AppMeasurement.aux.do__2.get(entry.do__2);
               if(mappedName != null) {
                  entry.do__2 = mappedName;
               }

               enabled.put(entry.do__2, entry.if_);
               flags.put(entry.do__2, entry.for_);
            }
         }
      }

      this.if_.put(appId, enabled);
      this.for_.put(appId, flags);
   }

   private void int__2(String appId) {
      this.protected_();
      this.new_();
      com.google.android.gms.common.internal.nul.do__5(appId);
      // The check is on the cached value, so an appId stored with null is read from storage again
      // on its next lookup.
      if(this.int_.get(appId) == null) {
         byte[] data = this.catch_().int__3(appId);
         if(data == null) {
            // With no stored bytes, every map holds null for the appId, and readers treat that as
            // no config.
            this.do__3.put(appId, null);
            this.if_.put(appId, null);
            this.for_.put(appId, null);
            this.int_.put(appId, null);
            this.new_.put(appId, null);
         } else {
            aw.con config = this.do__3(appId, data);
            this.do__3.put(appId, this.do__4(config));
            this.do__5(appId, config);
            this.int_.put(appId, config);
            // A config loaded from storage has no known version, so the version stays null until
            // do__8 sets one.
            this.new_.put(appId, null);
         }

      }
   }

   protected aw.con do__6(String appId) {
      this.protected_();
      this.new_();
      com.google.android.gms.common.internal.nul.do__5(appId);
      this.int__2(appId);
      return this.int_.get(appId);
   }

   String do__7(String appId, String key) {
      this.new_();
      this.int__2(appId);
      Map<String, String> values = this.do__3.get(appId);
      return values != null?values.get(key):null;
   }

   @Override
   protected void do__2() {}

   /**
    * Returns false only when parsing fails, leaving the cache untouched; null data caches an empty
    * config.
    */
   protected boolean do__8(String appId, byte[] data, String version) {
      this.protected_();
      this.new_();
      com.google.android.gms.common.internal.nul.do__5(appId);
      aw.con config = this.do__3(appId, data);
      if(config == null) {
         return false;
      } else {
         this.do__5(appId, config);
         this.int_.put(appId, config);
         this.new_.put(appId, version);
         this.do__3.put(appId, this.do__4(config));
         // The try_ field is handed off before it is cleared below, so only the persisted copy
         // loses it.
         this.byte_().do__14(appId, config.try_);
         // Persist a reduced-size copy; the full bytes are kept if serializing fails
         byte[] serialized;
         try {
            config.try_ = null;
            serialized = new byte[config.byte_()];
            bs output = bs.do__5(serialized);
            config.do__4(output);
         } catch (IOException e) {
            this.short_().import_().do__4("Unable to serialize reduced-size config. Storing full config instead. appId", y.do__3(appId), e);
            // Falls back to the bytes as received, so storage still gets a parseable config.
            serialized = data;
         }

         this.catch_().do__29(appId, serialized);
         return true;
      }
   }

   /**
    * Clears only the version; the cached config and maps remain.
    */
   protected void for__2(String appId) {
      this.new_();
      this.new_.put(appId, null);
   }

   boolean for__3(String appId, String key) {
      this.new_();
      this.int__2(appId);
      Map<String, Boolean> flags = this.for_.get(appId);
      if(flags != null) {
         Boolean value = flags.get(key);
         // A name missing from the map reads as false, the same as an explicit false.
         return value == null?false:value.booleanValue();
      } else {
         return false;
      }
   }

   protected String if__2(String appId) {
      this.new_();
      return this.new_.get(appId);
   }

   boolean if__3(String appId, String key) {
      this.new_();
      this.int__2(appId);
      // This returns true when break__2(appId) and long__2(key) both hold; otherwise
      // catch__2(appId) with do__19(key) also gives true, and only after that is the per-name map
      // consulted, defaulting to false.
      if(!this.class_().break__2(appId) || !au.long__2(key)) {
         if(this.class_().catch__2(appId) && au.do__19(key)) {
            return true;
         } else {
            Map<String, Boolean> enabled = this.if_.get(appId);
            if(enabled != null) {
               Boolean value = enabled.get(key);
               return value == null?false:value.booleanValue();
            } else {
               return false;
            }
         }
      } else {
         return true;
      }
   }
}
