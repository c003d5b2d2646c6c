/*
 * Holds an INI-style file in memory as ordered sections of key=value pairs, loaded from a file or
 * an input stream. saveFile, saveCurrentFile and saveOutputStream write it back out. parseLines
 * fills the shared sections map on each load, so later loads add or replace sections rather than
 * clearing the map. Stream reading and writing use charSet, which is GBK by default and must be
 * set before the load or save it should affect. The static getValue helpers read the config
 * section of a lazily created shared instance backed by nvconfig.ini under the app path.
 */
package com.belbetra.file;

import com.belbetra.base.CldBase;
import com.belbetra.utils.CldNumber;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CldIniFile {

    private String charSet = "GBK";
    private String lineSeparator = null;
    /**
     * Insertion-ordered, so sections are saved in the order they were first read or set. A
     * repeated section name replaces the stored Section but keeps its first position.
     */
    private Map<String, Section> sections = new LinkedHashMap<String, Section>();
    private File file = null;

    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully built
     * object.
     */
    private volatile static CldIniFile instance;

    /**
     * A missing file leaves the object empty; saveCurrentFile creates it.
     */
    public CldIniFile(String strFileName) {
        File f = new File(strFileName);
        file = f;
        if (!f.exists()) {
            return;
        }
        readFile(f);
    }

    public CldIniFile(File file) {
        this.file = file;
        readFile(file);
    }


    /**
     * No file is recorded here, so saveCurrentFile has no target until loadFile sets one.
     */
    public CldIniFile(InputStream reader) {
        readStream(reader);
    }

    private void readStream(InputStream reader) {
        try {
            parseLines(new BufferedReader(new InputStreamReader(reader, charSet)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void readFile(File file) {
        try {
            parseLines(new BufferedReader(new FileReader(file)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void parseLines(BufferedReader reader) {
        Section section = null;
        String line = null;
        // A trimmed line that starts with [ and ends with ] opens a new section named by the text
        // between the brackets, so [config] gives config.
        Pattern sectionPattern = Pattern.compile("^\\[.*\\]$");
        try {
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (sectionPattern.matcher(line).matches()) {
                    line = line.trim();
                    section = new Section();
                    Section.assignName(section, line.substring(1, line.length() - 1));
                    sections.put(Section.nameOf(section), section);
                } else {
                    // Only lines that split into exactly two parts are kept: a=b is stored, while
                    // a=, a=b=c, blank lines and lines without = are dropped. Spaces around = stay
                    // in the key and value, so "a = b" stores key "a " with value " b".
                    String[] keyValue = line.split("=");
                    if (keyValue.length == 2) {
                        if (section == null) {
                            section = new Section();
                        }
                        section.set(keyValue[0], keyValue[1]);
                    }
                }
            }
            // Closing the reader also closes any stream passed to the InputStream constructor or
            // to loadInputStream.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadInputStream(InputStream input) {
        readStream(input);
    }

    public void loadFile(File file) {
        this.file = file;
        readFile(file);
    }

    public void saveFile(File f) {
        try {
            writeLines(new BufferedWriter(new FileWriter(f)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveCurrentFile() {
        saveFile(file);
    }

    public void saveOutputStream(OutputStream out) {
        try {
            writeLines(new BufferedWriter(new OutputStreamWriter(out, charSet)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void writeLines(BufferedWriter writer) {
        // a set separator is written only when it is whitespace such as "\r\n"; otherwise newLine() is used
        boolean lineSeparatorDetected = lineSeparator != null && lineSeparator.trim().equals("");
        try {
            // Each section is written as [name] followed by one key=value line per entry, with
            // each value converted by toString.
            for (Section sec : sections.values()) {
                writer.write("[" + sec.getName() + "]");
                if (lineSeparatorDetected) {
                    writer.write(lineSeparator);
                } else {
                    writer.newLine();
                }
                for (Map.Entry<String, Object> e : sec.getValues().entrySet()) {
                    writer.write(e.getKey());
                    writer.write("=");
                    writer.write(e.getValue().toString());
                    if (lineSeparatorDetected) {
                        writer.write(lineSeparator);
                    } else {
                        writer.newLine();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the writer closes the underlying stream, so saveOutputStream leaves the
                // caller's stream closed.
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public void setLineSeparator(String lineSeparator) {
        this.lineSeparator = lineSeparator;
    }

    public Section getSection(String name) {
        return sections.get(name);
    }

    public void removeSection(String name) {
        sections.remove(name);
    }

    public void removeKey(String sectionName, String key) {
        Section section = sections.get(sectionName);
        if (section != null) {
            // getValues returns the live map, so the key is removed from the section directly.
            section.getValues().remove(key);
        }
    }

    public Object getKey(String sectionName, String key) {
        return getValue(sectionName, key, "");
    }

    /**
     * Falls back to defValue when either the section or the key is missing; values parsed from
     * text come back as Strings.
     */
    public Object getValue(String sectionName, String key, String defValue) {
        Section section = sections.get(sectionName);
        if (section == null) {
            return defValue;
        } else {
            Object value = section.get(key);
            return value == null ? defValue : value;
        }
    }

    /**
     * Creates the section on first use and keeps its name equal to the map key before storing; an
     * existing key's value is replaced.
     */
    public void setValue(String sectionName, String key, Object value) {
        Section section = sections.get(sectionName);
        if (section == null) {
            section = new Section();
        }
        Section.assignName(section, sectionName);
        section.set(key, value);
        sections.put(sectionName, section);
    }

    /**
     * A missing key yields the empty string from getKey, which CldNumber then parses in the given
     * radix.
     */
    public long getKey(String sectionName, String key, int radix) {
        Object value = getKey(sectionName, key);
        return CldNumber.parseLongByRadix(value.toString(), radix);
    }

    /**
     * Reads from the config section of the shared instance; the cast expects the stored value to
     * be a String.
     */
    public static String getValue(String section, String defValue) {
        return (String) getInstance().getValue("config", section, defValue);
    }

    public static long getValue(String section, long defValue) {
        // A missing key becomes the empty string, which is passed to CldNumber.parseLong together
        // with defValue.
        String str = (String) getInstance().getValue("config", section, "");
        return CldNumber.parseLong(str, defValue);
    }

    public long getKey(String sectionName, String key, long defValue, int radix) {
        Object value = getKey(sectionName, key);
        return CldNumber.parseLongByRadix(value.toString(), defValue, radix);
    }

    /**
     * The second null test inside the class lock stops two threads from both building the
     * instance; if nvconfig.ini is missing, the instance starts empty.
     */
    private static CldIniFile getInstance() {
        if (instance == null) {
            synchronized (CldIniFile.class) {
                if (instance == null) {
                    StringBuffer path = new StringBuffer();
                    path.append(CldBase.getAppPath()).append("/nvconfig.ini");
                    instance = new CldIniFile(path.toString());
                }
            }
        }
        return instance;
    }

    /**
     * A named section with an insertion-ordered key map; getValues returns the live map rather
     * than a copy.
     */
    public class Section {
        private String name;
        private Map<String, Object> values = new LinkedHashMap<String, Object>();

        public static String nameOf(Section section) {
            return section.name;
        }

        public static void assignName(Section section, String name) {
            section.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object get(String key) {
            return values.get(key);
        }

        public Map<String, Object> getValues() {
            return values;
        }

        public void set(String key, Object value) {
            values.put(key, value);
        }
    }
}
