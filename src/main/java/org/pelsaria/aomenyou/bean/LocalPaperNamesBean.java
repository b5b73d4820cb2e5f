/*
 * Four public string fields and no methods; callers read and write the fields directly.
 */
package org.pelsaria.aomenyou.bean;

public class LocalPaperNamesBean {
   public String name;
    public String code;
    public String paper_source;
    public String source_link;
}
