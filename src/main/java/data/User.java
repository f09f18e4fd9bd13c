/*
 * Immutable reader record: eleven strings set by the constructor and read through getters, with no
 * checks on any of them. The same class carries a reader to registration with a null id, which
 * InsertUser replaces by a generated US- id. It also carries partial updates, where updateUserData
 * keeps the nick and the two favourites as they were although they come in null.
 */
package data;

/**
 * Data Model representing a reader of this Library
 */
public class User {

    private String id;
    private String nick;
    private String password;
    private String email;
    private String name;
    private String lastname;
    private String country;
    private String city;
    private String language;
    /**
     * genreFavorite and thematicFavorite are the two values that updateUserPreferences writes.
     */
    private String genreFavorite;
    private String thematicFavorite;

    public User(String id, String nick, String password, String email, String name, String lastname,
                String country, String city, String language, String genreFavorite, String thematicFavorite) {

        this.id = id;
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

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getLastname() {
        return lastname;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getLanguage() {
        return language;
    }

    public String getGenreFavorite() {
        return genreFavorite;
    }

    public String getThematicFavorite() {
        return thematicFavorite;
    }
}
