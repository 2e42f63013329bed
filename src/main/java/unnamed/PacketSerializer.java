package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Сообщение о завершении: код и текст с контрольной суммой
public final class PacketSerializer extends ResponseMessage
{
    public final void readFrom(DataInputStream in)
    {
        try
        {
            code = in.readByte();
            text = in.readUTF();
            // The packet read is: code byte, UTF text, int checksum.
            int checksum = in.readInt();
            // проверка целостности полученного пакета, сравнивая вычисленную
            // контрольную сумму с переданной checksum
            if(computeChecksum() != checksum)
            {
                // A mismatch, like any read error, leaves through sneakyThrow unwrapped.
                throw new Exception("Сообщение о завершении неполное");
            }
            else
            {
                return;
            }
        }
        catch(Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // вычисляет контрольную сумму пакета на основе кода и текста сообщения.
    protected final int computeChecksum()
    {
        // The checksum is the length of the decimal code followed by the text. Code 5 with text
        // "OK" gives "5OK", length 3.
        return (new String((new StringBuffer()).append(Integer.toString(code)).append(text).toString())).length();
    }

    // сериализует объект класса в массив байт для передачи 
    public final byte[] serialize()
        throws IOException
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);
        // serialize writes a leading 13 before the code. readFrom starts at the code, so its
        // stream must already be past that byte.
        out.writeByte(13);
        out.writeByte(code);
        out.writeUTF(text);
        out.writeInt(computeChecksum());
        out.close();
        byteStream.close();
        return byteStream.toByteArray();
    }

    // пробрасывает проверяемое исключение без объявления в throws
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is erased at runtime, so the original throwable propagates unchanged without a
        // throws clause.
        throw (T) thrown;
    }
}
