/*
 * Holds one version's release note: its version text, its time and the page that describes it.
 */
package com.ellevio.kindergarten.teacher.model;

public class FeaturesModel {

    private String ctime;
    /**
     * The address of the page that describes this version.
     */
    private String file;
    /**
     * version is kept as text; compared as strings, 1.10 sorts before 1.9.
     */
    private String version;

    public String getCtime() {
        return ctime;
    }

    public String getFile() {
        return file;
    }

    public String getVersion() {
        return version;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
