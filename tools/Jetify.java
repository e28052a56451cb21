// Build helper, run by build-res.sh as a single-file Java program with jetifier-processor on its
// class path: rewrites the support-library references of the libraries that predate androidx
// (Glide 3, material-dialogs, recyclerview-swipe) to androidx. Usage: Jetify IN OUT [IN OUT ...]
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new HashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, true, false, null).transform2(files, true, false);
    }
}
