/*
 * Upgrades a stored Realm schema to the version 5 layout: it creates EBPhoneNumber and
 * EBRecievedFile, then replaces EBDocument's ebShareInfo link with recievedFileInfo. Afterward it
 * renames createTime to creatTime in EBDocument, EBFolder and EBPaper wherever that name is still
 * present.
 */
package com.ralvivik.elfinbook.data;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Migration that builds the version-5 classes the same way CustomMigration does, but with no null
 * or hasField checks. If EBDocument, createTime or ebShareInfo is missing, the call throws and the
 * migration fails with that exception.
 */
public class IOSMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        try {
            RealmSchema schema = realm.getSchema();

            // Checks newVersion alone, so the block runs for any oldVersion when the target is 5,
            // as in 4 to 5 or 0 to 5. It never runs when the target is 6 or higher.
            if (newVersion == 5) {
                RealmObjectSchema ebPhoneNumberschema = schema.create("EBPhoneNumber");
                ebPhoneNumberschema.addField("phone", String.class);
                ebPhoneNumberschema.addField("prefix", String.class);

                RealmObjectSchema ebRecievedFileInfoSchema = schema.create("EBRecievedFile");
                ebRecievedFileInfoSchema.addField("file_name", String.class);
                ebRecievedFileInfoSchema.addField("timestamp", long.class);
                ebRecievedFileInfoSchema.addField("fsize", long.class);
                ebRecievedFileInfoSchema.addField("nickname", String.class);
                ebRecievedFileInfoSchema.addRealmObjectField("phone", ebPhoneNumberschema);


                RealmObjectSchema ebDocSchema = schema.get("EBDocument");
                ebDocSchema.renameField("createTime", "creatTime").addRealmObjectField("recievedFileInfo", ebRecievedFileInfoSchema);
                ebDocSchema.removeField("ebShareInfo");
            }

            // This runs whatever the versions. After the version 5 block, EBDocument no longer has
            // createTime, so the rename here applies when that block was skipped.
            RealmObjectSchema ebDocSchema = schema.get("EBDocument");
            if(ebDocSchema != null && ebDocSchema.hasField("createTime"))
                ebDocSchema.renameField("createTime", "creatTime");

            RealmObjectSchema folderSchema = schema.get("EBFolder");
            if(folderSchema != null && folderSchema.hasField("createTime"))
                folderSchema.renameField("createTime", "creatTime");

            RealmObjectSchema paperSchema = schema.get("EBPaper");
            if(paperSchema != null && paperSchema.hasField("createTime"))
                paperSchema.renameField("createTime", "creatTime");

        } catch (Exception e) {
            // The exception that was thrown becomes the cause of the unchecked one.
            throw new RuntimeException(e);
        }
    }
}
