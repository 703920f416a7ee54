/*
 * Walks every directory argument recursively and passes each .class file to fix, which rewrites it
 * in place. fix runs the package remap only when the raw bytes hold the old prefix, then always
 * runs addInnerClasses. Each step returns its input array when it has nothing to change, so the
 * file is written only if the final array is a different object. addInnerClasses reads the class
 * once to compare annotation enum types with InnerClasses entries, and reads it a second time to
 * copy it with the missing entries added.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build step over unpacked library classes (the directories given), making them usable as the
 * app's code needs them:
 * - classes built on the old support library (SmartRefreshLayout 2.x) get its AndroidX names, the
 *   way Android's jetifier maps them;
 * - mvrx 1.x was compiled by an old Kotlin that left out the InnerClasses entry for the nested enum
 *   its annotations name (androidx.annotation.RestrictTo$Scope); Kotlin 2 then reads that enum as a
 *   missing top-level class and its backend stops, so the entry is added.
 * Classes already right are left alone. Usage: java -cp asm.jar:asm-commons.jar LibraryClassFix.java DIR...
 */
public class LibraryClassFix {
    /**
     * Keys are name prefixes, and map returns on the first one that matches, so insertion order
     * matters: the ViewPager entry must come before the broader "android/support/v4/view/" prefix,
     * or ViewPager would go to androidx/core/view.
     */
    private static final Map<String, String> SUPPORT = new LinkedHashMap<>();

    static {
        SUPPORT.put("android/support/annotation/", "androidx/annotation/");
        SUPPORT.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        SUPPORT.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        SUPPORT.put("android/support/v4/content/", "androidx/core/content/");
        SUPPORT.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        SUPPORT.put("android/support/v4/view/", "androidx/core/view/");
        SUPPORT.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        SUPPORT.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    /**
     * Arguments that are not directories are skipped without an error, and the try-with-resources
     * closes each walk's stream.
     */
    public static void main(String[] args) throws IOException {
        for (String dir : args) {
            Path root = Path.of(dir);
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                // Casting a method reference to Iterable lets a plain loop call fix, whose
                // IOException a forEach lambda could not throw, so the first failure ends the run.
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    fix(p);
                }
            }
        }
    }

    private static void fix(Path file) throws IOException {
        byte[] in = Files.readAllBytes(file);
        byte[] out = in;
        // ISO-8859-1 turns each byte into one char, so the ASCII prefix in the constant pool is
        // found without parsing the class. A match anywhere, even in a string constant, sends the
        // class through the remapper and produces a new array.
        if (new String(in, StandardCharsets.ISO_8859_1).contains("android/support/")) {
            // Flags 0 keep the frames and max sizes as read, which still fit because renaming
            // types leaves the code's shape unchanged.
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(in).accept(new ClassRemapper(writer, new Remapper() {
                @Override
                public String map(String name) {
                    for (Map.Entry<String, String> e : SUPPORT.entrySet()) {
                        // For example, "android/support/v4/view/ViewPager$OnPageChangeListener"
                        // matches the ViewPager key and becomes
                        // "androidx/viewpager/widget/ViewPager$OnPageChangeListener".
                        if (name.startsWith(e.getKey())) return e.getValue() + name.substring(e.getKey().length());
                    }
                    return name;
                }
            }), 0);
            out = writer.toByteArray();
        }
        out = addInnerClasses(out);
        // This is a reference comparison: it is true only if the remap ran or addInnerClasses
        // built a new array.
        if (out != in) Files.write(file, out);
    }

    private static byte[] addInnerClasses(byte[] in) {
        // A class with no '$' in its bytes can name no nested class, so it is returned without
        // being parsed.
        if (!new String(in, StandardCharsets.ISO_8859_1).contains("$")) return in;
        Set<String> declared = new HashSet<>();
        Set<String> used = new HashSet<>();
        ClassReader reader = new ClassReader(in);
        // SKIP_CODE is used because only the InnerClasses entries and the annotations on the
        // class, its methods and its fields are read. Parameter annotations are not visited.
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public void visitInnerClass(String name, String outer, String inner, int access) {
                declared.add(name);
            }

            @Override
            public AnnotationVisitor visitAnnotation(String d, boolean v) {
                return enums(used);
            }

            @Override
            public MethodVisitor visitMethod(int a, String n, String d, String s, String[] e) {
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                        return enums(used);
                    }
                };
            }

            @Override
            public FieldVisitor visitField(int a, String n, String d, String s, Object v) {
                return new FieldVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                        return enums(used);
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        List<String> missing = new ArrayList<>();
        for (String name : used) {
            // For example, "androidx/annotation/RestrictTo$Scope" used by an annotation, with no
            // InnerClasses entry of its own, is added to the list.
            if (name.contains("$") && !declared.contains(name)) missing.add(name);
        }
        if (missing.isEmpty()) return in;
        // Passing the reader reuses its constant pool, and flags 0 recompute nothing.
        ClassWriter writer = new ClassWriter(reader, 0);
        // This second pass reads the code too, so the copy keeps every method body.
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public void visitEnd() {
                for (String name : missing) {
                    // The name is split at its last '$': "androidx/annotation/RestrictTo$Scope"
                    // gives outer "androidx/annotation/RestrictTo" and inner name "Scope".
                    int cut = name.lastIndexOf('$');
                    super.visitInnerClass(name, name.substring(0, cut), name.substring(cut + 1),
                            Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC | Opcodes.ACC_FINAL | Opcodes.ACC_ENUM);
                }
                // The entries are visited before the writer's own visitEnd, after which the class
                // can take nothing more.
                super.visitEnd();
            }
        }, 0);
        return writer.toByteArray();
    }

    /**
     * visitEnum receives a descriptor such as "Landroidx/annotation/RestrictTo$Scope;", and
     * stripping the first and last characters gives the internal name. Returning this for arrays
     * and nested annotations also records enum values inside them, though not a nested
     * annotation's own type.
     */
    private static AnnotationVisitor enums(Set<String> used) {
        return new AnnotationVisitor(Opcodes.ASM9) {
            @Override
            public void visitEnum(String name, String descriptor, String value) {
                used.add(descriptor.substring(1, descriptor.length() - 1));
            }

            @Override
            public AnnotationVisitor visitArray(String name) {
                return this;
            }

            @Override
            public AnnotationVisitor visitAnnotation(String name, String descriptor) {
                return this;
            }
        };
    }
}
