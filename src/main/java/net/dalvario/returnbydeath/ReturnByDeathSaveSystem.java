/*
 * Keeps one checkpoint folder per world under an "rbd" directory and restores it as a fresh,
 * numbered world. saveAndDuplicateWorld flags the world variables, makes two server calls, and
 * then replaces rbd/<base> with a copy of the live world folder that leaves out session.lock. Here
 * base is the folder name with its trailing "_<digits>" removed. SwapWorlds copies that checkpoint
 * to <base>_<n+1> beside the live folder and asks WorldJoiner to open it. It then renames the old
 * folder and deletes it, working on the shared single-thread executor.
 */
package net.dalvario.returnbydeath;

import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Comparator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Predicate;

import net.dalvario.returnbydeath.network.ReturnbydeathModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ReturnByDeathSaveSystem
{
    /**
     * There is a single worker thread, so tasks run one at a time in submission order; a task
     * queued from inside another task starts only after that one returns.
     */
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    /**
     * Returns the run of digits right after the last underscore, stopping at the first non-digit:
     * "World_12" gives "12", "World_3b" gives "3", and both "World" and "My_World" give an empty
     * string.
     */
    public static String getNumbersAfterLastUnderscore(String input) {
        int lastUnderscoreIndex = input.lastIndexOf('_');
        if (lastUnderscoreIndex == -1) {

            return "";  // Return empty string if no underscore is found
        }

        String afterUnderscore = input.substring(lastUnderscoreIndex + 1);  // Get the substring after the last underscore
        StringBuilder numbers = new StringBuilder();

        for (char c : afterUnderscore.toCharArray()) {
            if (Character.isDigit(c)) {
                numbers.append(c);  // Append only digits
            } else {
                break;  // Stop as soon as a non-digit is encountered
            }
        }

        return numbers.toString();  // Return the collected numbers
    }

    /**
     * The new folder number is one more than the current suffix: "Survival_2" yields newWorld
     * "Survival_3" and checkpoint rbd/Survival, while "Survival" yields "Survival_1". With no
     * numeric suffix the replace target is a bare underscore, so every underscore is dropped:
     * "My_World" becomes "MyWorld_1" and looks for rbd/MyWorld. A suffix beyond int range makes
     * parseInt throw NumberFormatException before anything is scheduled.
     */
    public static void SwapWorlds(String BackupName, ServerPlayer Player)
    {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

        // Paths
        Path worldDir = server.m_129843_(LevelResource.f_78182_).toAbsolutePath().normalize();
        String amountofRBD = getNumbersAfterLastUnderscore(worldDir.getFileName() + "");
        if (amountofRBD.isEmpty()) {amountofRBD = "_1";} else {amountofRBD = "_" + (Integer.parseInt(amountofRBD) +1);}
        Path newWorld = worldDir.getParent().resolve((worldDir.getFileName() + "").replace("_"+ getNumbersAfterLastUnderscore(worldDir.getFileName() + ""), "")+amountofRBD);
        // The rbd folder sits two levels above the world folder. saveAndDuplicateWorld derives the
        // same path and base name, so both methods agree on where a checkpoint lives.
        Path backupsDir = worldDir.getParent().getParent().resolve("rbd");
        Path targetBackup = backupsDir.resolve((worldDir.getFileName() + "").replace("_" + getNumbersAfterLastUnderscore(worldDir.getFileName() + ""), ""));

        System.out.println(amountofRBD);

        System.out.println((worldDir.getFileName() + "").replace("_" + getNumbersAfterLastUnderscore(worldDir.getFileName() + ""), ""));
        // With no checkpoint, the method returns before any file work; BackupName is used only in
        // this message.
        if (!Files.exists(targetBackup)) {
            System.out.println("backup " + BackupName + " does not exist");
            return;
        }
        Player.f_8906_.m_9942_(Component.m_237113_("I love you"));

        // Worker thread: copy the checkpoint into a new world folder and switch to it
        executor.execute(() -> {

            try {
                // The copy is tried up to three times. The join is requested only after newWorld
                // holds the checkpoint's files, minus session.lock.
                copyWorldWithRetries(targetBackup, newWorld, 3);
                Thread.sleep(500);
                Path worldToDelete = worldDir.resolveSibling(worldDir.getFileName() + "_delete_" + System.currentTimeMillis());
                System.out.println("Attempting to join :" + worldDir.getFileName());

                WorldJoiner.joinWorldByName(newWorld.getFileName() + "");

                // The old folder is moved to a sibling named "<name>_delete_<millis>". The move is
                // retried only on AccessDeniedException, sleeping 1, 2, 3, 4 and then 5 seconds;
                // any other IOException goes straight to the outer catch.
                boolean moved = false;
                for (int i = 0; i < 5; i++) {  // Try 5 times
                    try {
                        Files.move(worldDir, worldToDelete, StandardCopyOption.REPLACE_EXISTING);
                        moved = true;
                        break;
                    } catch (AccessDeniedException e) {
                        Thread.sleep(1000 * (i + 1));  // Linear backoff
                    }
                }

                if (!moved) {
                    throw new IOException("Failed to move old world after 5 attempts");
                }

                // Async background cleanup
                executor.execute(() -> {
                    // This task is queued on the same single thread, so it starts only after the
                    // current task returns. By then deleteDirectory below has already removed what
                    // it could, and this task clears the rest, including session.lock files.
                    try {
                        deleteWorldWithRetries(worldToDelete, 5);
                        server.m_213846_(Component.m_237113_("Old world cleanup complete"));
                    } catch (IOException e) {
                        server.m_213846_(Component.m_237113_("Warning: Partial files remain"));

                    }
                });

                // Cleanup
                try {
                    // This runs first, on this thread. It leaves session.lock files and any folder
                    // that still holds one, and it prints per-entry failures rather than throwing
                    // them.
                    deleteDirectory(worldToDelete);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                server.m_213846_(Component.m_237113_(Player.m_6302_() + " can now reconnect to the new world"));


            } catch (Exception e) {
                // Any failure above ends here, including the move error, an interrupted sleep or a
                // failed copy. A new world folder that was already copied stays in place.
                server.m_213846_(Component.m_237113_("CRITICAL: World switch failed!"));
                e.printStackTrace();
            }
        });

    }

    /**
     * Each attempt rewalks the whole tree and overwrites what a failed pass already copied. After
     * each failure it waits 1 s, 2 s, 3 s and so on, even after the last attempt, and then throws
     * the last IOException. With maxAttempts of zero, lastError stays null and the throw raises
     * NullPointerException.
     */
    private static void copyWorldWithRetries(Path source, Path target, int maxAttempts) throws IOException {
        IOException lastError = null;
        for (int i = 0; i < maxAttempts; i++) {
            try {
                Files.walkFileTree(source, new SimpleFileVisitor<>() {
                    @Override
                    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                        Path targetDir = target.resolve(source.relativize(dir));
                        Files.createDirectories(targetDir);
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                        if (!file.getFileName().toString().equals("session.lock")) {
                            Files.copy(file, target.resolve(source.relativize(file)), StandardCopyOption.REPLACE_EXISTING);
                        }
                        return FileVisitResult.CONTINUE;
                    }
                });
                return;
            } catch (IOException e) {
                lastError = e;
                try { Thread.sleep(1000 * (i + 1)); } catch (InterruptedException ignored) {}
            }
        }
        throw lastError;
    }

    /**
     * Files are deleted on the way down, but session.lock is kept until postVisitDirectory, which
     * removes it just before its folder, because Files.delete needs the folder to be empty. A
     * retry rewalks whatever remains, after sleeping 1 s, 2 s and so on.
     */
    private static void deleteWorldWithRetries(Path path, int maxAttempts) throws IOException {
        IOException lastError = null;
        for (int i = 0; i < maxAttempts; i++) {
            try {
                Files.walkFileTree(path, new SimpleFileVisitor<>() {
                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                        if (!file.getFileName().toString().equals("session.lock")) {
                            Files.delete(file);
                        }
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                        Files.deleteIfExists(dir.resolve("session.lock"));
                        Files.delete(dir);
                        return FileVisitResult.CONTINUE;
                    }
                });
                return;
            } catch (IOException e) {
                lastError = e;
                try { Thread.sleep(1000 * (i + 1)); } catch (InterruptedException ignored) {}
            }
        }
        throw lastError;
    }

    /**
     * Walk order puts each folder before its contents, and copying a folder makes an empty one, so
     * files always land in folders that already exist. The root maps to target itself, which is
     * created above. A failed copy aborts the walk as a RuntimeException, which
     * saveAndDuplicateWorld catches.
     */
    private static void copyDirectoryWithFilter(Path source, Path target, Predicate<Path> filter) throws IOException {
        Files.createDirectories(target);

        Files.walk(source)
                .filter(filter)
                .forEach(from -> {
                    Path to = target.resolve(source.relativize(from));
                    try {
                        Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException e) {
                        throw new RuntimeException("Failed to copy " + from, e);
                    }
                });
    }
    /**
     * isRBD is set and synced before the copy and cleared after it, whether or not the copy
     * worked, because both failure paths are caught. Example: a live folder "Survival_3" writes
     * rbd/Survival and replaces the previous checkpoint, so each base name keeps only one
     * checkpoint.
     */
    public static void saveAndDuplicateWorld(String backupName, Level world) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        ReturnbydeathModVariables.WorldVariables.get(world).isRBD = true;
        ReturnbydeathModVariables.WorldVariables.get(world).syncData(world);
        server.m_6846_().m_11302_();
        server.m_129885_(true, true, false);


        Path worldDir = server.m_129843_(LevelResource.f_78182_).toAbsolutePath().normalize();
        String amountofRBD = getNumbersAfterLastUnderscore(worldDir.getFileName() + "");
        Path backupsDir = worldDir.getParent().getParent().resolve("rbd");
        Path backupDir = backupsDir.resolve((worldDir.getFileName() + "").replace("_" + amountofRBD, ""));

        try {
            // When no checkpoint exists yet, Files.walk throws NoSuchFileException; it is only
            // printed, so the first save still reaches the copy.
            deleteDirectory(backupDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            Files.createDirectories(backupsDir);
            // A failure partway through leaves a partial checkpoint in rbd, because the old one
            // was already removed above.
            copyDirectoryWithFilter(worldDir, backupDir, path -> !path.getFileName().toString().equals("session.lock"));
            System.out.println("New checkpoint for " + worldDir.getFileName() + " has been created");
        } catch (IOException | RuntimeException e) {
            server.m_6846_().m_240416_(Component.m_237113_("Failed to backup world!"), false);
            e.printStackTrace();
        }
        ReturnbydeathModVariables.WorldVariables.get(world).isRBD = false;
        ReturnbydeathModVariables.WorldVariables.get(world).syncData(world);

    }

    /**
     * This is the same walk as copyDirectoryWithFilter, without the filter and without creating
     * target first. The root entry resolves to target itself, so Files.copy creates it, provided
     * its parent exists.
     */
    private static void copyDirectory(Path source, Path target) throws IOException {
        Files.walk(source).forEach(from -> {
            Path to = target.resolve(source.relativize(from));
            try {
                Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * In path order a child sorts after its parent, so the reversed order removes children first.
     * session.lock is kept, so a folder that holds one cannot be deleted; that error, like any
     * other per-entry error, is printed and the loop goes on.
     */
    private static void deleteDirectory(Path path) throws IOException {
        Files.walk(path)
                .sorted(Comparator.reverseOrder())
                .forEach(p ->
                {
                    try {
                        if (!p.getFileName().toString().equals("session.lock")) {
                            Files.delete(p);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
    }
}
