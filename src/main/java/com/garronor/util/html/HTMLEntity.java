package com.garronor.util.html;

/**
 * The class HTMLEntity, as the name suggests, represents an HTML Entity in 
 * an encoded form.
 * This class is useful for building uni-code lookup tables.  Accessors are provided
 * for obtaining the <code>Character</code>, <code>Integer</code>, and <code>String</code> 
 * values.  A method for string representation is also supplied.
 *
 * The representation in character, integer and string form is redundant.
 * The string form has the format <i>&name;</i>.
 */
public class HTMLEntity {

    private Character character;
    private Integer code;
    private String name;
    
    /**
     * The constructor takes three initialization parameters: a character,
     * an integer, and a string.  The integer is used to define the
     * code for the character, whereas <i>name</i> refers to the &<i>name;</i>.
     */
    public HTMLEntity(char c, int i, String n) {
        // The three forms are stored as given and never checked against each other, so a code need
        // not match its character.
        character = new Character(c);
        code = new Integer(i);
        name = n;
    }
    
    /**
     * Return the <code>Character</code> associated with the entity.
     */
    public Character getChar() {
        return character;
    }
    
    /**
     * Return the <code>Integer</code> code associated with the entity.
     */
    public Integer getInteger() {
        return code;
    }    
    
    /**
     * Return the name of the entity.
     */
    public String getName() {
        return name;
    }

    public String toString() {
        // For the character 'a', code 97 and name "x" this gives {'a', 97, "&x;" }.
        return "{'" + character + "', " + code.toString() + ", \"&" + name + ";\" }";
    }
}
