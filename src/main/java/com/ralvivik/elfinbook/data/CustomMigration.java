/*
 * Upgrades the stored Realm schema for EBDocument, EBFolder and EBPaper and for the classes they
 * link to. The version blocks are checked in ascending order, so one upgrade from 0 to 9 creates
 * EBShareInfo, then swaps it for EBRecievedFile and EBPhoneNumber, then adds the stick and
 * updateTime fields. The guarded steps at the end then bring field names and extra fields into
 * line for whatever versions were involved.
 */
package com.ralvivik.elfinbook.data;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Migration for the document, folder and page schema. Each version block runs when the upgrade
 * passes that version. The steps after them run on every migration and check before each change. If
 * any step throws, the migration fails with that exception.
 */
public class CustomMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        try {
            RealmSchema schema = realm.getSchema();

            // Runs only when the upgrade starts at version 0. For example, 0 to 9 runs it and 1 to
            // 9 skips it, so EBShareInfo is created at most once in one upgrade.
            if (oldVersion < 1 && newVersion >= 1) {
                RealmObjectSchema ebShareInfoschema = schema.create("EBShareInfo");
                ebShareInfoschema.addField("file_name", String.class);
                ebShareInfoschema.addField("timestamp", long.class);
                ebShareInfoschema.addField("fsize", long.class);
                ebShareInfoschema.addField("nickname", String.class);
                ebShareInfoschema.addField("phone", String.class);
                ebShareInfoschema.addField("prefix", String.class);

                // schema.get returns null when EBDocument is absent, so this line needs EBDocument
                // to exist already.
                schema.get("EBDocument").addRealmObjectField("ebShareInfo", schema.get("EBShareInfo")).transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                    }
                });
            }
            // Versions 5, 7 and 8 use the same classes, built once when upgrading from below 5.
            // schema.create throws if a class of that name already exists.
            if (oldVersion < 5 && newVersion >= 5) {
                RealmObjectSchema ebPhoneNumberschema = schema.create("EBPhoneNumber");
                ebPhoneNumberschema.addField("phone", String.class);
                ebPhoneNumberschema.addField("prefix", String.class);

                RealmObjectSchema ebRecievedFileInfoSchema = schema.create("EBRecievedFile");
                ebRecievedFileInfoSchema.addField("file_name", String.class);
                ebRecievedFileInfoSchema.addField("timestamp", long.class);
                ebRecievedFileInfoSchema.addField("fsize", long.class);
                ebRecievedFileInfoSchema.addField("nickname", String.class);
                // The phone becomes a link to an EBPhoneNumber object rather than the two string
                // fields EBShareInfo used.
                ebRecievedFileInfoSchema.addRealmObjectField("phone", ebPhoneNumberschema);


                RealmObjectSchema ebDocSchema = schema.get("EBDocument");
                if(ebDocSchema != null) {
                    // renameField returns the same schema, so the chained link is added to
                    // EBDocument. The rename is not guarded here, so EBDocument must still have
                    // createTime at this point.
                    ebDocSchema.renameField("createTime", "creatTime").addRealmObjectField("recievedFileInfo", ebRecievedFileInfoSchema);
                    // Removing a field that is absent would throw, so the check lets this block
                    // pass over documents without the older link.
                    if(ebDocSchema.hasField("ebShareInfo"))
                        ebDocSchema.removeField("ebShareInfo");
                }
            }

            // Neither step is checked: EBDocument and EBFolder must exist and must lack these
            // fields, or addField throws and the whole migration fails.
            if (oldVersion < 9 && newVersion >= 9) {
                RealmObjectSchema ebDocSchema = schema.get("EBDocument");
                ebDocSchema.addField("stick", boolean.class);
                RealmObjectSchema folderSchema = schema.get("EBFolder");
                folderSchema.addField("stick", boolean.class);
                folderSchema.addField("updateTime", long.class);
            }


            // Each change from here on is checked first, so repeating it on a schema already in
            // the target shape changes nothing. For example, an upgrade from 4 to 9 renamed
            // createTime in the version 5 block, so the check below finds no createTime and skips.
            RealmObjectSchema ebDocSchema = schema.get("EBDocument");
            if(ebDocSchema != null && ebDocSchema.hasField("createTime"))
                ebDocSchema.renameField("createTime", "creatTime");
            if(ebDocSchema != null && ebDocSchema.hasField("tidied"))
                ebDocSchema.removeField("tidied");
            // addField throws on an existing name, so level is added only when it is absent.
            if(ebDocSchema != null && !ebDocSchema.hasField("level"))
                ebDocSchema.addField("level", int.class);

            RealmObjectSchema folderSchema = schema.get("EBFolder");
            if(folderSchema != null && folderSchema.hasField("createTime"))
                folderSchema.renameField("createTime", "creatTime");
            if(folderSchema != null && !folderSchema.hasField("index"))
                folderSchema.addField("index", int.class);

            RealmObjectSchema paperSchema = schema.get("EBPaper");
            if(paperSchema != null && paperSchema.hasField("createTime"))
                paperSchema.renameField("createTime", "creatTime");
            // OCRResult is added as a String field, checked first for the same reason.
            if(paperSchema != null && !paperSchema.hasField("OCRResult"))
                paperSchema.addField("OCRResult", String.class);

        } catch (Exception e) {
            // The thrown exception is kept as the cause of the unchecked one.
            throw new RuntimeException(e);
        }
    }

    /**
     * Every CustomMigration instance equals every other one, so separate instances compare as the
     * same migration.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CustomMigration;
    }

    /**
     * A constant hash keeps equal instances' hashes equal, as equals requires.
     */
    @Override
    public int hashCode() {
        return 37;
    }
}
