package com.dorteto.module.main;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * An entry of the drawer menu: a drawable id and a name.
 */
@Data
@AllArgsConstructor
public class MenuInfo {
    private int icon;
    private String name;
}
