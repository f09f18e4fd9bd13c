/*
 * Holds one user record from the server JSON, all eleven fields as strings. clearData replaces
 * every null with "", and compareWith checks each field against a local User. UserProcessor uses
 * the result to decide whether the local row must be rewritten.
 */
package com.calladex.enjoybooks.jsonModels;

import data.User;

public class UserJson {
    /**
     * Field names must match the JSON keys for Gson to fill them. Keys missing from the JSON leave
     * their fields null until clearData runs.
     */
    private String uuid;
    private String nick;
    private String password;
    private String email;
    private String name;
    private String lastname;
    private String country;
    private String city;
    private String language;
    private String genreFavorite;
    private String thematicFavorite;

    public UserJson(String uuid, String nick, String password, String email, String name, String lastname, String country, String city, String language, String genreFavorite, String thematicFavorite) {
        this.uuid = uuid;
        this.nick = nick;
        this.password = password;
        this.email = email;
        this.name = name;
        this.lastname = lastname;
        this.country = country;
        this.city = city;
        this.language = language;
        this.genreFavorite = genreFavorite;
        this.thematicFavorite = thematicFavorite;
    }

    /**
     * Every field, with no exception, defaults to "", so compareWith can call equals on each one
     * without a null check.
     */
    public void clearData(){
        uuid = uuid == null ? "" : uuid;
        nick = nick == null ? "" : nick;
        password = password == null ? "" : password;
        email = email == null ? "" : email;
        name = name == null ? "" : name;
        lastname = lastname == null ? "" : lastname;
        country = country == null ? "" : country;
        city = city == null ? "" : city;
        language = language == null ? "" : language;
        genreFavorite = genreFavorite == null ? "" : genreFavorite;
        thematicFavorite = thematicFavorite == null ? "" : thematicFavorite;
    }

    public boolean compareWith(User user){
        // Returns false if even one of the eleven fields differs. For example, a changed city
        // alone causes UserProcessor to rewrite the whole user row from the remote values.
        return this.uuid.equals(user.getId()) &&
                this.nick.equals(user.getNick())  &&
                this.password.equals(user.getPassword()) &&
                this.email.equals(user.getEmail()) &&
                this.name.equals(user.getName()) &&
                this.lastname.equals(user.getLastname()) &&
                this.country.equals(user.getCountry()) &&
                this.city.equals(user.getCity()) &&
                this.language.equals(user.getLanguage()) &&
                this.genreFavorite.equals(user.getGenreFavorite()) &&
                this.thematicFavorite.equals(user.getThematicFavorite());
    }

    public String getUuid() {return uuid;}
    public String getNick() {return nick;}
    public String getPassword() {return password;}
    public String getEmail() {return email;}
    public String getName() {return name;}
    public String getLastname() {return lastname;}
    public String getCountry() {return country;}
    public String getCity() {return city;}
    public String getLanguage() {return language;}
    public String getGenreFavorite() {return genreFavorite;}
    public String getThematicFavorite() {return  thematicFavorite;}

}
