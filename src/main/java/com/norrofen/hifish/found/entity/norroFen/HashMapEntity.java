/*
 * Holds a string map field that stays null until assigned.
 */
package com.norrofen.hifish.found.entity.norroFen;

import java.util.HashMap;

public class HashMapEntity {
    public HashMap<String, String> hashMaps;
    public HashMapEntity(){
    }


}
