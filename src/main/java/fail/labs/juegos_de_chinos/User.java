/*
 * Holds one player's nickname, avatar drawable id and two stone counts, and flattens them into a
 * Parcel so that lists of players can ride in Intent extras and be rebuilt on the receiving
 * screen. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order, and CREATOR is what the platform calls to rebuild each User.
 */
package fail.labs.juegos_de_chinos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A player: nickname, avatar drawable id, the stones hidden this round and the total guessed.
 * Parcelable so the player lists travel between screens in Intents.
 */
public class User implements Parcelable
{
    private String nickname;
    private int avatar;
    private int number_of_stones;
    private int total_stones;

    /**
     * Both stone counts start at 0 until a round sets them.
     */
    public User(String nickname, int avatar)
    {
        this.nickname = nickname;
        this.avatar = avatar;
    }

    /**
     * Reads a string, then three ints, in exactly the order writeToParcel writes them; a mismatch
     * would shift every later field.
     */
    private User(Parcel in)
    {
        nickname = in.readString();
        avatar = in.readInt();
        number_of_stones = in.readInt();
        total_stones = in.readInt();
    }

    public String getNickname()
    {
        return nickname;
    }

    public int getAvatar()
    {
        return avatar;
    }

    public int getNumber_of_stones()
    {
        return number_of_stones;
    }

    public void setNumber_of_stones(int number_of_stones)
    {
        this.number_of_stones = number_of_stones;
    }

    public int getTotal_stones()
    {
        return total_stones;
    }

    public void setTotal_stones(int total_stones)
    {
        this.total_stones = total_stones;
    }

    @Override
    public int describeContents()
    {
        // 0 because a User holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(nickname);
        out.writeInt(avatar);
        out.writeInt(number_of_stones);
        out.writeInt(total_stones);
    }

    /**
     * Parcelable unmarshalling finds this through a public static final field named CREATOR, so
     * the name and modifiers must stay.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>()
    {
        @Override
        public User createFromParcel(Parcel in)
        {
            return new User(in);
        }

        @Override
        public User[] newArray(int size)
        {
            return new User[size];
        }
    };
}
