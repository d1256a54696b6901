package com.norrofen.hifish.found.entity;

/**
 * Ship particulars as the server sends them (JSON in ResponseEntity.y), read with Gson. The field
 * names are the JSON keys.
 */
public class ShipVO {
    public String a;//ship name
    public String b;//English name
    public String c;//nationality
    public String d;//flag number
    public String e;//MMSI
    public String f;//call sign
    public String g;//IMO
    public String h;//registration number
    public String i;//FFA
    public String j;//WCPFC
    public String k;//company
    public String l;//fishing permit
    public String m;//flag state
}
