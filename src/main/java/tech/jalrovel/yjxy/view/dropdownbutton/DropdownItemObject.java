package tech.jalrovel.yjxy.view.dropdownbutton;

/**
 * One choice of a DropdownListView: the text shown, the id that marks it selected and the value
 * it stands for.
 */
public class DropdownItemObject {
    public int id;
    public String text;
    public String value;

    public DropdownItemObject(String text, int id, String value) {
        this.text = text;
        this.id = id;
        this.value = value;
    }

    public String getText() {
        return text;
    }
}
