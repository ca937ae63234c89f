/*
 * Picks, for each numeric server command, the SocketSerializable object that will read that
 * command's response body, and records an extra tag and an error code alongside it. set_cmd is the
 * single entry point: it first checks the header's data length, then switches on the command code
 * and stores its choice in fields that get_struct, get_tag and get_errno hand back afterwards.
 * Some structures are sized from the body length, and others need the IO server id of the
 * PrRawServer given to the constructor. An unmatched command sets error 504 and prints the code in
 * hexadecimal.
 */
package server;

import factory.StructFactory;

import network.SocketSerializable;

import resource.monitor.ResMonStruct;

import struct.StructAgentContent;
import struct.StructAnsiString;
import struct.StructCnnExtendParam;
import struct.StructDelHAGroup;
import struct.StructDetectFreeSpace;
import struct.StructGetLicense;
import struct.StructGroupDisk;
import struct.StructGroupDiskDelete;
import struct.StructGroupDiskList;
import struct.StructHAGroupInfo;
import struct.StructHAGroupInfoList;
import struct.StructHAMutexPair;
import struct.StructHAStatusLog;
import struct.StructHAStatusLogDel;
import struct.StructHAStatusLogList;
import struct.StructHASysInfo;
import struct.StructJobBind;
import struct.StructJobBindList;
import struct.StructModifyGroupName;
import struct.StructModifyHAGroup;
import struct.StructNewConnection;
import struct.StructPageFile;
import struct.StructPathCreate;
import struct.StructPathList;
import struct.StructScriptAccount;
import struct.StructServerPort;
import struct.StructStructByte;
import struct.StructSysInfo;
import struct.snapshot.MR_Integer;
import struct.snapshot.MR_NTFSVolumes;
import struct.snapshot.MR_SnapshotAllStorage;
import struct.snapshot.MR_SnapshotSchedule;
import struct.snapshot.MR_SnapshotVolumeAll;
import struct.struct_appDataInfo;
import struct.struct_app_list;
import struct.struct_app_service_create;
import struct.struct_app_service_list;
import struct.struct_append_application;
import struct.struct_append_application_list;
import struct.struct_append_application_mark;
import struct.struct_append_application_order;
import struct.struct_append_application_set;
import struct.struct_append_application_status;
import struct.struct_basic_disk_list;
import struct.struct_byte_array;
import struct.struct_client_cmd_header;
import struct.struct_client_dataset;
import struct.struct_client_login;
import struct.struct_dataset_copy_info;
import struct.struct_dataset_id;
import struct.struct_dataset_or_rules_count;
import struct.struct_dataset_statistic;
import struct.struct_date;
import struct.struct_dif_verify;
import struct.struct_get_all_connection;
import struct.struct_host_alias;
import struct.struct_intelligent_sync_tech;
import struct.struct_license_state;
import struct.struct_log_file_param;
import struct.struct_msg_item;
import struct.struct_nt_service_list;
import struct.struct_rsp_connection_status;
import struct.struct_rsp_query_dir;
import struct.struct_rsp_query_volume;
import struct.struct_rsp_spare_size;
import struct.struct_rsp_target_connection_status;
import struct.struct_status_info;
import struct.struct_target_dataset_count;
import struct.struct_target_io_retry;
import struct.struct_test_disk_ret;
import struct.struct_verify_log_msg;

/**
 * Maps a server command to the socket structure used to read its response body.
 */
public class PrServerCmdToStruct {

    /** socket struct*/
    private SocketSerializable struct = null;
    /** tag */
    private Object tag = null;
    /** errno */
    private int error = 0x00;
    /** server */
    private PrRawServer _server = null;

    /**
     * Keeps the server so that set_cmd can ask it for its IO server id when it builds
     * struct_status_info, for commands 6400 and 10496; those two cases need a non-null server.
     */
    PrServerCmdToStruct(PrRawServer server)
    {
        // Only this reference is set here; struct, tag and error keep their field defaults (null,
        // null, 0) until set_cmd changes them.
        _server = server;
    }

    /**
     * Selects the structure for the response body of the given command.
     *
     * @param cmd command code
     * @param header response header
     * @return the header error when there is no body, otherwise the error code
     *         (504 for an unknown command)
     */
    public int set_cmd(
            int cmd,
            struct_client_cmd_header header)
    {
        // The body length decides whether any structure is chosen at all, and it also sizes the
        // byte, string and resource-monitor structures chosen further down.
        int data_length = header.get_data_length();
        // Kept aside so that a response with no body still reports the header's own error code
        // instead of this object's error field.
        int errnoinheard = header.error;
        // With a zero or negative length there is nothing to read, so the method returns before
        // the switch and leaves struct, tag and error as they were; for example, a header with
        // length 0 and error 7 returns 7.
        if(data_length <= 0)
            return errnoinheard;
        // Each case only stores into the fields and breaks; the value returned at the end is the
        // error field, which stays 0 unless the default branch sets it.
        switch(cmd)
        {
        // Two command codes share one structure type, and each call creates a fresh instance for
        // the incoming body.
        case 2310                                          :
        case 6406                                          : {
                struct = new StructScriptAccount();
                break;
            }
        case 4097                                          : {
                struct = new struct_client_login();
                // Only this command and 4145 set a fixed tag, and the caller gets it back through
                // get_tag alongside the structure.
                tag = new Integer(1);
                break;
            }
        // commands whose response body is not decoded into a structure
        case 4098                                          :
        // These cases share the empty body that ends at the closing brace below, so none of them
        // assigns struct or tag.
        case 4106                                          :
        case 4108                                          :
        case 4114                                          :
        case 4116                                          :
        case 4118                                          :
        case 4120                                          :
        case 4131                                          :
        case 4137                                          :
        case 4147                                          :
        case 4148                                          :
        case 4149                                          :
        case 4150                                          :
        case 4151                                          :
        case 4152                                          :
        case 4153                                          :
        case 4154                                          :
        case 4155                                          :
        case 4156                                          :
        case 4161                                          :
        case 4162                                          :
        case 4163                                          :
        case 4164                                          :
        case 4165                                          :
        case 4168                                          :
        case 4170                                          :
        case 4181                                          :
        case 4208                                          :
        case 4212                                          :
        case 4213                                          :
        case 4214                                          :
        case 4215                                          :
        case 4216                                          :
        case 4230                                          :
        case 6402                                          :
        case 6410                                          :
        case 6418                                          :
        case 6420                                          :
        case 6433                                          :
        case 6450                                          :
        case 6451                                          :
        case 6466                                          :
        case 6467                                          :
        case 6468                                          :
        case 6473                                          :
        case 6474                                          :
        case 6475                                          :
        case 6478                                          :
        case 6479                                          :
        case 6513                                          :
        case 6514                                          :
        case 6515                                          :
        case 6546                                          :
        case 8288                                          :
        case 10499                                         :
        case 10500                                         :
        case 10503                                         :
        // Breaking without an assignment still returns the error field, so these known commands
        // never reach the 504 branch.
        case 10505                                         : {
                break;
            }
        case 4103                                          : {
                struct = new StructSysInfo();
                break;
            }
        case 4104                                          : {
                struct = new struct_date();
                break;
            }
        case 4105                                          : {
                struct = new StructGetLicense();
                break;
            }
        case 4113                                          : {
                struct = new struct_log_file_param();
                break;
            }
        case 4115                                          : {
                struct = new StructServerPort();
                break;
            }
        case 4117                                          : {
                struct = new StructPageFile();
                break;
            }
        case 4119                                          : {
                struct = new StructDetectFreeSpace();
                break;
            }
        // Four command codes, including 8227, are read with the same dataset-id structure.
        case 4129                                          :
        case 4130                                          :
        case 4193                                          :
        case 8227                                          : {
                struct = new struct_dataset_id();
                break;
            }
        case 4132                                          :
        case 4133                                          : {
                // The flag is true only for 4132 and false for 4133, so one structure type serves
                // both codes and knows which of the two it is reading.
                struct = new struct_dataset_or_rules_count(cmd == 4132);
                break;
            }
        // Both command codes read a dataset statistic body.
        case 4134                                          :
        case 4135                                          : {
                struct = new struct_dataset_statistic();
                break;
            }
        case 4136                                          : {
                struct = new struct_dataset_copy_info();
                break;
            }
        case 4138                                          : {
                struct = new struct_rsp_query_volume();
                break;
            }
        case 4139                                          : {
                struct = new struct_rsp_query_dir();
                break;
            }
        case 4140                                          : {
                struct = new struct_rsp_spare_size();
                break;
            }
        // One connection-list structure reads the body for this command.
        case 4144                                          : {
                struct = new struct_get_all_connection();
                break;
            }
        case 4145                                          : {
                struct = new StructNewConnection();
                // 4145 and 4146 both read StructNewConnection, but only 4145 sets the tag to 16,
                // so a caller can tell the two apart through get_tag.
                tag = new Integer(16);
                break;
            }
        case 4146                                          : {
                struct = new StructNewConnection();
                break;
            }
        case 4158                                          : {
                struct = new StructCnnExtendParam();
                break;
            }
        case 4166                                          : {
                struct = new struct_rsp_connection_status();
                break;
            }
        case 4167                                          : {
                struct = new struct_rsp_target_connection_status();
                break;
            }
        case 4169                                          : {
                struct = new struct_intelligent_sync_tech();
                break;
            }
        case 4171                                          : {
                struct = new struct_dif_verify();
                break;
            }
        case 4179                                          : {
                // The structure is built with the exact body length, so a 120-byte body yields a
                // 120-byte holder; 8275 below does the same.
                struct = new StructStructByte(data_length);
                break;
            }
        // Both command codes read a verify log message body.
        case 4180                                          :
        case 4182                                          : {
                struct = new struct_verify_log_msg();
                break;
            }
        case 4192                                          : {
                struct = new struct_target_dataset_count();
                break;
            }
        case 4211                                          : {
                struct = new struct_target_io_retry();
                break;
            }
        case 4228                                          : {
                struct = new struct_app_list();
                break;
            }
        case 4229                                          : {
                struct = new struct_appDataInfo();
                break;
            }
        // Both command codes read the same NT service list structure.
        case 4231                                          :
        case 4232                                          : {
                struct = new struct_nt_service_list();
                break;
            }
        case 4256                                          : {
                struct = new MR_NTFSVolumes();
                break;
            }
        case 4257                                          : {
                struct = new MR_SnapshotAllStorage();
                break;
            }
        // Both snapshot volume command codes share one structure type.
        case 4259                                          :
        case 4260                                          : {
                struct = new MR_SnapshotVolumeAll();
                break;
            }
        case 4263                                          : {
                struct = new MR_SnapshotSchedule();
                break;
            }
        case 6400                                          : {
                // The structure receives the IO server id from the server passed to the
                // constructor, so it is tied to that connection; 10496 below builds the same
                // structure the same way.
                struct = new struct_status_info(_server.get_server_io_id());
                break;
            }
        case 6405                                          : {
                struct = new StructHASysInfo();
                break;
            }
        case 6416                                          : {
                struct = new StructHAGroupInfoList();
                break;
            }
        case 6417                                          : {
                struct = new StructHAGroupInfo();
                break;
            }
        // 6432, 10656 and 4105 above all read StructGetLicense.
        case 6432                                          :
        case 10656                                         : {
                struct = new StructGetLicense();
                break;
            }
        case 6448                                          : {
                struct = new StructPathList();
                break;
            }
        case 6464                                          : {
                struct = new struct_app_service_list();
                break;
            }
        case 6469                                          :
        case 6470                                          :
        case 6471                                          :
        case 6472                                          :
        case 6480                                          :
        case 6495                                          :
        case 10547                                         :
        case 10564                                         : {
                // Eight command codes read their body as a StructAnsiString.
                struct = new StructAnsiString();
                // The tag carries the body length for the string reader, so a 64-byte body gives a
                // tag of Integer 64.
                tag = new Integer(data_length);
                break;
            }
        case 6476                                          : {
                struct = new StructModifyHAGroup();
                break;
            }
        case 6481                                          : {
                struct = new struct_append_application_list();
                break;
            }
        case 6487                                          : {
                struct = new struct_append_application_status();
                break;
            }
        case 6488                                          : {
                struct = new struct_append_application_order();
                break;
            }
        case 6489                                          :
        case 6490                                          : {
                struct = new StructAgentContent();
                break;
            }
        case 6499                                          : {
                struct = new struct_append_application();
                break;
            }
        case 6501                                          : {
                struct = new StructGroupDiskList();
                break;
            }
        case 6512                                          : {
                struct = new StructJobBindList();
                break;
            }
        case 6545                                          : {
                // Like StructStructByte, this array is sized from the header's body length.
                struct = new struct_byte_array(data_length);
                break;
            }
        case 6547                                          : {
                struct = new struct_basic_disk_list();
                break;
            }
        case 6548                                          : {
                struct = new struct_test_disk_ret();
                break;
            }
        case 6549                                          :
        case 10645                                         : {
                // This structure is sized from the header's dataLength field, read directly rather
                // than through get_data_length as at the top; both 6549 and 10645 use it.
                SocketSerializable ss = new ResMonStruct(header.dataLength);
                struct = ss;
                break;
            }
        case 6550                                          : {
            struct = new StructHAStatusLogList();
            break;
        }
        // Three command codes share the mutex-pair structure.
        case 6554                                          :
        case 6559                                          :
        case 10655                                         : {
            struct = new StructHAMutexPair();
            break;
        }
        case 6558                                          : {
            // This structure comes from StructFactory instead of a constructor, so whatever that
            // factory builds for script accounts becomes the result.
            struct = StructFactory.createScriptAccounts();
            break;
        }
        case 8198                                          : {
            struct = new struct_msg_item();
            break;
        }
        case 8204                                          : {
            struct = new struct_host_alias();
            break;
        }
        case 8208                                          : {
            struct = new struct_license_state();
            break;
        }
        // Both command codes read a client dataset body.
        case 8225                                          :
        case 8226                                          : {
            struct = new struct_client_dataset();
            break;
        }
        case 8275                                          : {
            struct = new StructStructByte(data_length);
            break;
        }
        // Same construction as 6400, again using the IO server id of the constructor's server.
        case 10496                                         : {
            struct = new struct_status_info(_server.get_server_io_id());
            break;
        }
        case 10506                                         : {
            struct = new StructHASysInfo();
            break;
        }
        case 10513                                         : {
            struct = new StructHAGroupInfo();
            break;
        }
        case 10514                                         : {
            struct = new StructDelHAGroup();
            break;
        }
        case 10516                                         : {
            struct = new StructModifyGroupName();
            break;
        }
        case 10546                                         : {
            struct = new StructPathCreate();
            break;
        }
        case 10562                                         :
        case 10563                                         : {
            struct = new struct_app_service_create();
            break;
        }
        case 10572                                         : {
            struct = new StructModifyHAGroup();
            break;
        }
        // 10578 and 10579 build the same structure type in separate case blocks.
        case 10578                                         : {
            struct = new struct_append_application_set();
            break;
        }
        case 10579                                         : {
            struct = new struct_append_application_set();
            break;
        }
        // 10580, 10581 and 10582 each build struct_append_application_mark.
        case 10580                                         : {
            struct = new struct_append_application_mark();
            break;
        }
        case 10581                                         : {
            struct = new struct_append_application_mark();
            break;
        }
        case 10582                                         : {
            struct = new struct_append_application_mark();
            break;
        }
        case 10583                                         : {
            struct = new struct_append_application_status();
            break;
        }
        case 10598                                         : {
            struct = new StructGroupDisk();
            break;
        }
        case 10599                                         : {
            struct = new StructGroupDisk();
            break;
        }
        case 10600                                         : {
            struct = new StructGroupDiskDelete();
            break;
        }
        // Both command codes read a StructJobBind body.
        case 10609                                         :
        case 10610                                         : {
            struct = new StructJobBind();
            break;
        }
        case 10611                                         : {
            struct = new MR_Integer();
            break;
        }
        case 10647                                         : {
            struct = new StructHAStatusLogDel();
            break;
        }
        case 10648                                         : {
            struct = new StructHAStatusLog();
            break;
        }
        // Only this command clears both fields, so after it get_struct and get_tag return null
        // even if an earlier call had set them.
        case 16387                                         : {
            struct = null;
            tag = null;
           break;
        }

        // Any command not listed above lands here; struct and tag are left unchanged and only the
        // error field is set.
        default : {
                error = 504;
            // The code is printed in hexadecimal with no line break, so command 4099 prints
            // "unknown command: 1003".
            System.out.print("unknown command: " + Integer.toHexString(cmd));
                break;
            }
        }

        // A known command with a body returns the error field, which is 0 unless an earlier call
        // on this object set it to 504.
        return error;
    }
    /**
     * Returns the same value that set_cmd returned when the body was non-empty.
     */
    public int get_errno(
            )
    {
        return error;
    }

    /**
     * Read after set_cmd; this is null for commands whose case only breaks, unless an earlier call
     * on this object set it.
     */
    public SocketSerializable get_struct(
            )
    {
        return struct;
    }
    /**
     * Null for most commands; holds 1 for 4097, 16 for 4145, or the body length for the
     * StructAnsiString commands.
     */
    public Object get_tag(
            )
    {
        return tag;
    }

}
